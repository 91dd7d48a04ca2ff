/*
 * Unchecked error carrying a status code and result message. The message-only constructor leaves
 * status at 0 and resultMsg null.
 */
package com.prilevio.common.data.net;

public class CoreApiException extends RuntimeException{
    private int status;
    private String resultMsg;
    public CoreApiException(int status,String resultMsg){
        super(resultMsg);
        this.resultMsg=resultMsg;
        this.status=status;
    }
    public CoreApiException(String msg){
        super(msg);
    }

    public int getStatus() {
        return status;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
