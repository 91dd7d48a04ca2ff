/*
 * Lets the user type a new owner value and submit it through the presenter's updateOwnerNo; the
 * screen closes when onUpdateOwnerSuccess is called. The submit button is enabled only while the
 * field holds text.
 */
package com.prilevio.user.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilevio.user.R;
import com.prilevio.user.mvp.contract.UserAccountContract;
import com.prilevio.user.mvp.model.UpdateOwnerModel;
import com.prilevio.user.mvp.presenter.UpdateOwnerPresenter;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

public class EditOwnerActivity extends BaseAppActivity<UpdateOwnerPresenter, UpdateOwnerModel> implements UserAccountContract.IAccountOwnerView {

    private TextView mTvOwner;
    private EditText mEditOwner;
    private Button mBtnCommit;
    private RespUserInfo mUserInfo;


    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_owner;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolBar(findViewById(R.id.toolbar), getString(R.string.title_activity_edit_owner));

        mEditOwner = findViewById(R.id.edit_owner);

        // Setting null empties the EditText, and the watcher below sees length 0 and disables the
        // submit button.
        findViewById(R.id.btn_owner_clear).setOnClickListener(v -> mEditOwner.setText(null));

        mBtnCommit = findViewById(R.id.btn_next);
        // The text is sent exactly as typed, with no trimming, so a field holding only spaces
        // still counts as non-empty.
        mBtnCommit.setOnClickListener(v ->
                mPresenter.updateOwnerNo(mEditOwner.getText().toString()));
        mEditOwner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit, including the clear button. Until the first edit, the button
            // keeps whatever state the layout gives it.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mBtnCommit.setEnabled(true);
                } else {
                    mBtnCommit.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Success is the only path that closes the screen; nothing here reacts to a failed update.
     */
    @Override
    public void onUpdateOwnerSuccess() {
        finish();
    }
}
