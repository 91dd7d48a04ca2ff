/*
 * Shows a title-less dialog with a group code and a button. The button copies an invitation
 * message to the clipboard, shows a toast and closes the dialog. The captain's nick and the code
 * travel in the fragment arguments, so they survive the fragment being rebuilt.
 */
package com.prilevio.map.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.prilevio.map.R;

/**
 * 邀请好友：显示队伍口令，复制邀请口号（组队页和首页从剪贴板识别）
 */
public class DialogFragmentShareGroupCode extends DialogFragment {
    private static final String NICK = "NICK";
    private static final String CODE = "CODE";

    public static DialogFragmentShareGroupCode newInstance(String captainNick, String code) {
        DialogFragmentShareGroupCode f = new DialogFragmentShareGroupCode();
        Bundle args = new Bundle();
        args.putString(NICK, captainNick);
        args.putString(CODE, code);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_share_group_code, container, false);
        String code = getArguments().getString(CODE);
        ((TextView) view.findViewById(R.id.tv_share_code)).setText(code);
        view.findViewById(R.id.btn_copy_code).setOnClickListener(v -> {
            // The code is the first format argument of group_invitation and the nick is the
            // second; swapping them changes the copied text.
            String text = getString(R.string.group_invitation, code, getArguments().getString(NICK));
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has no label, only the plain-text invitation, and it replaces whatever the
            // clipboard held before.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
            Toast.makeText(getActivity(), R.string.code_copied, Toast.LENGTH_SHORT).show();
            dismiss();
        });
        return view;
    }
}
