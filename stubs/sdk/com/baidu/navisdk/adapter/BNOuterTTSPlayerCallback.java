// Stand-in for the Baidu navi SDK: an outside speech player for guidance (none is given here).
package com.baidu.navisdk.adapter;

public interface BNOuterTTSPlayerCallback {
    int playTTSText(String speech, int bPreempt);
}
