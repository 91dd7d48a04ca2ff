/*
 * Screen for creating a travel group or joining one by a six-character code. If the cache already
 * holds a group, it goes straight to MyGroupActivity through onGroupInfo and finishes without
 * wiring any views. Otherwise it logs in when the socket is not registered, then wires the code
 * field, the create and join buttons (swapped by soft-keyboard visibility) and the rule link.
 * onResume joins from a CODE intent extra, or reads an invitation pasted to the clipboard and
 * offers a join dialog. Each presenter success callback opens MyGroupActivity with the group bean
 * and closes this screen.
 */
package com.prilevio.map.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilevio.common.base.CoreBaseModel;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.group.mvp.contract.CreateGroupContract;
import com.prilevio.group.mvp.presenter.CreateGroupPresenter;
import com.prilevio.map.R;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespGroupInfoBean;

import org.dalviren.ioc.annotations.route.Activity;

@Activity( value = "CreateGroup" )
public class CreateGroupActivity extends BaseAppActivity<CreateGroupPresenter, CoreBaseModel> implements CreateGroupContract.ICreateGroupView {

    /**
     * Assigned only in the no-group branch of initView, and limited there to six characters.
     */
    private TextView mEditCode;
    /**
     * Set by the keyboard listener: true while the keyboard is hidden and the create button shows,
     * false while it is visible.
     */
    private boolean isCreate;
    private LinearLayout rootLayout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_create_group;
    }

    @Override
    public void initView( Bundle savedInstanceState ) {
        setToolBar( ( Toolbar ) findViewById( R.id.toolbar ), R.string.create_group_travel );
        LogUtil.i( TAG, "group3Info: " + AppCacheManager.get().getGroupInfo() );
        // When a group is cached, onGroupInfo starts MyGroupActivity and calls finish(), so none
        // of the listeners below are installed.
        if (AppCacheManager.get().isExistGroup()) {
            onGroupInfo( AppCacheManager.get().getGroupInfo() );
        } else {
            // Login is requested only when the socket is not yet registered, so that create and
            // join can reach the server.
            if (!AppCacheManager.get().isSocketRegister()) {
                mPresenter.login();
            }
            final InputMethodManager imm = ( InputMethodManager ) getSystemService( Context.INPUT_METHOD_SERVICE );
            final Button btnCreateGroup = ( Button ) findViewById( R.id.btn_create_group );
            final Button btnEnterGroup = ( Button ) findViewById( R.id.btn_enter_group );
            final ImageView imgOrganizeTeam = ( ImageView ) findViewById( R.id.img_organize_team );

            mEditCode = ( TextView ) findViewById( R.id.edt_enter_code );
            // Caps input at six characters, which pairs with the length check in onTextChanged
            // that enables the join button.
            mEditCode.setFilters( new InputFilter[]{ new InputFilter.LengthFilter( 6 ) } );

            rootLayout = ( LinearLayout ) findViewById( R.id.root_layout );
            rootLayout.setOnTouchListener( new View.OnTouchListener() {
                @Override
                public boolean onTouch( View view, MotionEvent motionEvent ) {
                    // The layout is made focusable before requestFocus so that it can take focus
                    // from the code field in touch mode. Hiding the keyboard then triggers the
                    // layout listener, which swaps the buttons back.
                    rootLayout.setFocusable( true );
                    rootLayout.setFocusableInTouchMode( true );
                    rootLayout.requestFocus();
                    imm.hideSoftInputFromWindow( rootLayout.getWindowToken(), 0 );
                    // Returning false leaves the touch unconsumed, so other handling of the event
                    // still runs.
                    return false;
                }
            } );
            btnCreateGroup.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    mPresenter.create( "" );
                }
            } );
            btnEnterGroup.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    // Sends the raw text; the enable check trims it, but this call does not.
                    mPresenter.join( mEditCode.getText().toString() );
                }

            } );
            final TextView txtGroupRule = ( TextView ) findViewById( R.id.tv_group_rule );
            txtGroupRule.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    startActivity( new Intent( CreateGroupActivity.this, GroupRuleActivity.class ) );
                }
            } );
            // A hidden keyboard shows the create button and image, and a visible keyboard shows
            // the join button, so typing a code always exposes join.
            addOnSoftKeyBoardVisibleListener( this, new OnSoftKeyBoardVisibleListener() {
                @Override
                public void onSoftKeyBoardVisible( boolean visible ) {
                    if (visible == false) {
                        isCreate = true;
                        btnCreateGroup.setVisibility( View.VISIBLE );
                        btnEnterGroup.setVisibility( View.GONE );
                        imgOrganizeTeam.setVisibility( View.VISIBLE );
                    } else {
                        isCreate = false;
                        btnCreateGroup.setVisibility( View.GONE );
                        btnEnterGroup.setVisibility( View.VISIBLE );
                        imgOrganizeTeam.setVisibility( View.GONE );
                    }
                }
            } );

            mEditCode.setOnKeyListener( new View.OnKeyListener() {
                @Override
                public boolean onKey( View v, int keyCode, KeyEvent event ) {
                    // Reacting only to ACTION_DOWN means one press of Enter or DPAD center sends
                    // one join rather than two. Returning true consumes the key.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                                || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                            mPresenter.join( mEditCode.getText().toString() );
                            return true;
                        }
                    }
                    return false;
                }
            } );

            mEditCode.addTextChangedListener( new TextWatcher() {
                @Override
                public void beforeTextChanged( CharSequence charSequence, int i, int i1, int i2 ) {
                }

                @Override
                public void onTextChanged( CharSequence charSequence, int i, int i1, int i2 ) {
                    // The trimmed length must be exactly 6. For example, "12345 " trims to 5
                    // characters, which leaves the button disabled at half alpha.
                    String verifyTxt = mEditCode.getText().toString().trim();
                    if (verifyTxt.length() == 6) {
                        btnEnterGroup.setEnabled( true );
                        btnEnterGroup.setAlpha( 1.0f );
                    } else {
                        btnEnterGroup.setEnabled( false );
                        btnEnterGroup.setAlpha( 0.5f );
                    }
                }

                @Override
                public void afterTextChanged( Editable editable ) {
                }
            } );
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = getIntent().getExtras();
        // A CODE extra is joined directly and the clipboard is not read. This runs on every
        // resume, not only the first. An intent without extras goes to the clipboard.
        if (bundle != null && bundle.getString( "CODE" ) != null) {
            mPresenter.join( bundle.getString( "CODE" ) );
        } else {
            // Reached when there is no CODE extra. Every level of the primary clip is null-checked
            // before its text is read.
            ClipboardManager mClipboardManager = ( ClipboardManager ) getSystemService( Context.CLIPBOARD_SERVICE );
            if (mClipboardManager.getPrimaryClip() != null) {
                if (mClipboardManager.getPrimaryClip().getItemAt( 0 ) != null
                        && mClipboardManager.getPrimaryClip().getItemAt( 0 ).getText() != null) {
                    String copyText = mClipboardManager.getPrimaryClip().getItemAt( 0 ).getText().toString().trim();
                    Log.e( "Copylistenerdemo", mClipboardManager.getPrimaryClip().getItemAt( 0 ).getText().toString() );
                    // shared invitation text: the code sits between "队伍口令【" and "】。\n", the inviter before "在等你"
                    if (copyText.startsWith( "#智车组队口号#" ) && copyText.contains( "队伍口令【" )
                            && copyText.contains( "】。\n" ) && (copyText.indexOf( "】。\n" ) > copyText.indexOf( "队伍口令【" ))
                            && copyText.contains( "在等你" ) && (copyText.indexOf( "在等你" ) > copyText.indexOf( "】。\n" ))) {
                        // Clearing the clipboard stops the same invitation from being offered
                        // again on the next resume.
                        mClipboardManager.setText( "" );
                        // "队伍口令【" is 5 characters long, so the code starts 5 past its index. In
                        // "…队伍口令【123456】。\nABC在等你", code is "123456" and invitePerson is "ABC".
                        final String code = copyText.substring( copyText.indexOf( "队伍口令【" ) + "队伍口令【".length(), copyText.indexOf( "】。\n" ) );
                        String invitePerson = copyText.substring( copyText.indexOf( "】。\n" ) + "】。\n".length(), copyText.indexOf( "在等你" ) );
                        Log.e( "Copylistenerdemo", "code:" + code );
                        // The dialog appears only when no group is cached; otherwise the
                        // invitation is consumed silently, because the clipboard has already been
                        // cleared.
                        if (!AppCacheManager.get().isExistGroup()) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder( mContext );
                            dialog.setPositiveButton( "加入", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick( DialogInterface arg0, int arg1 ) {
                                    // The parsed code is joined as-is, without the six-character
                                    // check that applies to typed input.
                                    mPresenter.join( code );
                                }
                            } );
                            dialog.setMessage( invitePerson + "邀请您加入队伍" );
                            dialog.setNeutralButton( "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick( DialogInterface dialog, int which ) {
                                    dialog.dismiss();
                                }
                            } );
                            dialog.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Callback that receives true when the soft keyboard is judged visible and false otherwise.
     */
    public interface OnSoftKeyBoardVisibleListener {
        void onSoftKeyBoardVisible(boolean visible);
    }

    /**
     * Registers a global layout listener on the window's decor view. It fires on every layout
     * pass, not only when visibility changes, so the callback may repeat the same value. This
     * class never removes it.
     */
    public static void addOnSoftKeyBoardVisibleListener( final android.app.Activity activity, final OnSoftKeyBoardVisibleListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);

                int displayHeight = rect.bottom - rect.top;

                int height = decorView.getHeight();

                // With height 1920, a visible frame of 1100 gives about 0.57, so the keyboard
                // counts as shown; 1850 gives about 0.96, so it counts as hidden. If height is 0,
                // the double division yields Infinity or NaN, neither of which is below 0.8, so
                // the result is hidden.
                double visibleRatio = (double) displayHeight / height;

                // the keyboard counts as shown when less than 80% of the window stays visible
                if (visibleRatio < 0.8) {
                    listener.onSoftKeyBoardVisible(true);
                } else {
                    listener.onSoftKeyBoardVisible(false);
                }
            }
        });
    }

    @Override
    public void onCreateGroup( boolean isSuccess, RespGroupInfoBean groupInfo ) {
        // Opens MyGroupActivity with the bean under "groupInfo" without checking isSuccess, then
        // finishes so that Back does not return to this screen.
        Intent intent = new Intent( mContext, MyGroupActivity.class );
        intent.putExtra( "groupInfo", groupInfo );
        startActivity( intent );
        finish();
    }

    @Override
    public void onModify( boolean isSuccess, Object modify ) {

    }

    @Override
    public void onJoinGroup( boolean isSuccess, RespGroupInfoBean group ) {
        // Uses the same hand-off as onCreateGroup for a joined group: the bean goes under
        // "groupInfo", isSuccess is not checked, and this activity finishes.
        Intent intent = new Intent( mContext, MyGroupActivity.class );
        intent.putExtra( "groupInfo", group );
        startActivity( intent );
        finish();
    }

    @Override
    public void onGroupInfo( RespGroupInfoBean groupInfo ) {
        // Called directly from initView when a group is cached, as well as by the presenter.
        // Either way it forwards the bean and finishes.
        Intent intent = new Intent( mContext, MyGroupActivity.class );
        intent.putExtra( "groupInfo", groupInfo );
        startActivity( intent );
        finish();
    }


}
