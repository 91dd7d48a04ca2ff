/*
 * Lists the user's road books in a paged, refreshable list or, when the cached user has no bound
 * device, shows a screen whose button opens the car edit page. The bound check is made once in
 * onAttach and picks both the layout and the branch initUI builds. The presenter delivers rows
 * through showRoadBookList, which replaces or appends depending on isClear; the refresh callback
 * and every resume set isClear and ask for page 0. Tapping a row opens its detail, the score opens
 * the driving-habit page, and the share button opens a bottom dialog that sends the row to WeChat.
 */
package com.prilevio.book.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.bumptech.glide.Glide;
import com.prilevio.book.R;
import com.prilevio.book.mvp.contract.RoadBookContract;
import com.prilevio.book.mvp.model.RoadBookListModel;
import com.prilevio.book.mvp.presenter.GetRoadBookListPresenter;
import com.prilevio.book.ui.activity.MyRoadBookActivity;
import com.prilevio.book.ui.utils.RoadBookUtils;
import com.prilevio.common.CoreApp;
import com.prilevio.common.utils.DisplayUtils;
import com.prilevio.common.utils.StatusBarUtil;
import com.prilevio.common.widget.common.ListEmptyView;
import com.prilevio.common.widget.decoration.HorizontalDividerItemDecoration;
import com.prilevio.common.widget.recyclerview.BaseQuickAdapter;
import com.prilevio.common.widget.recyclerview.BaseViewHolder;
import com.prilevio.common.widget.recyclerview.CoreRecyclerView;
import com.prilevio.common.widget.recyclerview.listener.OnItemClickListener;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.base.ResumeBaseFragment;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespRoadBookBean;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.mvp.presenter.JumpPresenter;
import com.prilevio.vehicleservice.res.AppConst;
import com.prilevio.vehicleservice.wxapi.WechatShareManager;

public class RoadBookListFragment extends ResumeBaseFragment<GetRoadBookListPresenter,RoadBookListModel> implements RoadBookContract.IGetRoadBookListView {

    /**
     * 检查是否绑定设备
     */
    private boolean isBindDevice=false;

    /**
     * Created only in the bound branch of initUI; both share buttons use it.
     */
    private WechatShareManager mShareManager;

    private Toolbar mToolbar;

    protected CoreRecyclerView coreRecyclerView;

    private ListEmptyView mEmptyView;

    /**
     * Handed to openRefresh as the page size; the requests shown here all ask for page 0.
     */
    private int pageSize=AppConst.RoadBookConst.ROAD_BOOK_LIST_PAGE_SIZE;

    /**
     * 是否清除已有数据
     */
    private boolean isClear=false;

    private BaseQuickAdapter<RespRoadBookBean.ListBean,BaseViewHolder> baseQuickAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A missing cached user counts as not bound, so getLayoutId, initUI and onCustomResume all
        // take the unbound path.
        RespUserInfo userInfo=AppCacheManager.get().getUserInfo();
        isBindDevice=userInfo!=null && userInfo.isBindDevice();
    }

    @Override
    public int getLayoutId() {
        // The unbound layout holds only the bind button, so the toolbar, empty view and list are
        // never created in that case.
        if (!isBindDevice) {
            return R.layout.fragment_road_book_no_bind;
        }
        return R.layout.fragment_road_book_list;
    }

    @Override
    public void initUI(View view,@Nullable Bundle savedInstanceState) {
        if (!isBindDevice) {
            // Opens the car edit page in edit mode through the named jump route.
            view.findViewById(R.id.btn_bind).setOnClickListener((v)->{
                Bundle bundle=new Bundle();
                bundle.putInt(AppConst.KEY_CAR_TYPE,AppConst.CAR_TYPE_EDIT);
                JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig()
                        .setContext(getActivity())
                        .setBundle(bundle), "CarEdit");
            });
        } else {
            mToolbar=(Toolbar) view.findViewById(R.id.toolbar);
            setToolBar(mToolbar,"");
            mShareManager=WechatShareManager.getInstance(mContext);
            mEmptyView=(ListEmptyView) view.findViewById(R.id.empty_view);
            mEmptyView.setText(R.string.road_book_empty);
            mEmptyView.setImageResource(com.prilevio.vehicleservice.base.R.mipmap.bg_no_mgs);
            /**
             *  share dialog
             */
            View shareView=getLayoutInflater(savedInstanceState).inflate(R.layout.dialog_share, null, false);
            AlertDialog.Builder builder=new AlertDialog.Builder(mContext, com.prilevio.vehicleservice.res.R.style.AppDialog);
            builder.setView(shareView);
            final AlertDialog dialog=builder.create();
            // Zero decor padding, full width, wrapped height and bottom gravity make the share
            // dialog span the bottom edge of the screen.
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
            lp.width=WindowManager.LayoutParams.MATCH_PARENT;
            lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setGravity(Gravity.BOTTOM);

            Button btnFriendCircle=(Button) shareView.findViewById(R.id.btn_share_friend);
            btnFriendCircle.setOnClickListener((v)->{
                dialog.dismiss();
                // The row to share travels on the dialog's decor view tag, which the share click
                // below sets before show(); the two buttons differ only in the scene argument, 1
                // here and 0 in the other.
                RespRoadBookBean.ListBean bean=(RespRoadBookBean.ListBean) dialog.getWindow().getDecorView().getTag();
                String url=mPresenter.getShareUrl(bean);
                // The title is the presenter's address text for the row's location, and the link
                // is the presenter's share URL for the row.
                WechatShareManager.ShareContent shareContent=mShareManager.getShareContentWebpage(mPresenter.getAddress(bean.getRoadbookLocation()), getString(R.string.road_book_share_content), url, R.mipmap.ic_launcher);
                mShareManager.shareByWebchat(shareContent, 1);
                dialog.dismiss();
            });

            Button btnFriend=(Button) shareView.findViewById(R.id.btn_share_wechat);
            btnFriend.setOnClickListener((v)->{
                dialog.dismiss();
                RespRoadBookBean.ListBean bean=(RespRoadBookBean.ListBean) dialog.getWindow().getDecorView().getTag();
                String url=mPresenter.getShareUrl(bean);
                WechatShareManager.ShareContent shareContent=mShareManager.getShareContentWebpage(mPresenter.getAddress(bean.getRoadbookLocation()), getString(R.string.road_book_share_content), url, R.mipmap.ic_launcher);
                mShareManager.shareByWebchat(shareContent, 0);
                dialog.dismiss();
            });


            // Binds one road book row; a negative score shows as 0, so -3 is formatted as 0 while
            // 87 stays 87.
            baseQuickAdapter=new BaseQuickAdapter<RespRoadBookBean.ListBean,BaseViewHolder>(R.layout.item_my_road_book) {
                @Override
                protected void convert(BaseViewHolder helper,RespRoadBookBean.ListBean item) {
                    Glide.with(CoreApp.getAppContext()).load(item.getUrl()).error(R.mipmap.pic_no_panorama).into((ImageView) helper.getView(R.id.img_panorama));
                    helper.setText(R.id.tv_time,item.getRoadbookEndTime());
                    helper.setVisible(R.id.tv_new, item.isNewFlag());
                    helper.setText(R.id.tv_score, String.format(getString(R.string.road_book_score), item.getRoadbookScore() >= 0 ? item.getRoadbookScore() : 0));
                    helper.setText(R.id.tv_location, item.getRoadbookLocation());
                    // Registers the share button and score text so their taps reach
                    // onItemChildClick.
                    helper.addOnClickListener(R.id.btn_share);
                    helper.addOnClickListener(R.id.tv_score);
                }
            };

            OnItemClickListener onItemClickListener=new OnItemClickListener() {
                @Override
                public void SimpleOnItemClick(BaseQuickAdapter adapter,View view,int position) {
                    // Only a ListBean row opens the detail page, with its road book id passed as
                    // an extra.
                    if (adapter.getItem(position) != null && adapter.getItem(position) instanceof RespRoadBookBean.ListBean) {
                        long roadBookId=((RespRoadBookBean.ListBean) adapter.getItem(position)).getRoadbookId();
                        Intent intent=new Intent(mContext,MyRoadBookActivity.class);
                        intent.putExtra(MyRoadBookActivity.ROAD_BOOK_ID,roadBookId);
                        startActivity(intent);
                    }
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter,View view,int position) {
                    int id=view.getId();
                    if (id == R.id.btn_share) {
                        // Stores the tapped row where the share buttons read it; this has to
                        // happen before show().
                        dialog.getWindow().getDecorView().setTag(adapter.getItem(position));
                        dialog.show();
                    } else if (id == R.id.tv_score) {
                        Bundle bundle=new Bundle();
                        // The whole row bean and a from-value of 1 go to the DrivingHabit route.
                        RespRoadBookBean.ListBean listBean=((RespRoadBookBean.ListBean) coreRecyclerView.getAdapter().getItem(position));
                        bundle.putSerializable("ROAD_BOOK_LIST_ITEM",listBean);
                        bundle.putInt("DRIVING_HABIT_FROM",1);
                        JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig()
                                .setContext(getActivity())
                                .setBundle(bundle),"DrivingHabit");
                    }

                }
            };

            // The list is built in code and added to the root view, so the root has to be a
            // ViewGroup; dividers are 10 dp tall with margins of 15 dp and 0.
            coreRecyclerView=new CoreRecyclerView(mContext).init(baseQuickAdapter).addOnItemClickListener(onItemClickListener);
            coreRecyclerView.getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).size(DisplayUtils.dp2px(getActivity(), 10))
                    .margin(DisplayUtils.dp2px(getActivity(), 15), 0)
                    .build());

            ((ViewGroup) view).addView(coreRecyclerView);
            // A refresh asks for the first page again, so showRoadBookList replaces the rows with it.
            coreRecyclerView.openRefresh(pageSize,(page)->{
                isClear=true;
                // Reads the cached user at request time and passes its owner VIN and getSn()
                // value.
                mPresenter.getRoadBookList(AppCacheManager.get().getUserInfo().getOwnerVIN(),AppCacheManager.get().getUserInfo().getSn(), 0);
            }).openRefresh();

        }

    }


    @Override
    public void initData() {

    }

    @Override
    public void onCustomResume() {
        // Turns on the Baidu map custom style before the base resume logic runs.
        MapView.setMapCustomEnable(true);
        super.onCustomResume();
        if (!isBindDevice) {
            // The unbound layout has no toolbar to pass, while the bound layout passes alpha 255
            // and its toolbar.
            StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), null);
        } else {
            StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 255, mToolbar);
        }

        // Requests the list again on every resume while bound; the first page replaces the rows.
        if (isBindDevice) {
            isClear=true;
            mPresenter.getRoadBookList(AppCacheManager.get().getUserInfo().getOwnerVIN(),AppCacheManager.get().getUserInfo().getSn(), 0);
        }
    }

    @Override
    public void showRoadBookList(RespRoadBookBean respRoadBookBean) {
        // Any non-null list, even an empty one, shows the recycler and hides the empty view; only
        // a null response or null list shows the empty view.
        if (respRoadBookBean!=null && respRoadBookBean.getList()!=null && respRoadBookBean.getList().size()>=0) {
            if (coreRecyclerView.getVisibility()!=View.VISIBLE) {
                coreRecyclerView.setVisibility(View.VISIBLE);
            }
            if (mEmptyView.getVisibility()!=View.GONE) {
                mEmptyView.setVisibility(View.GONE);
            }
            for (RespRoadBookBean.ListBean item : respRoadBookBean.getList()) {
                // Each row's image URL is rebuilt from its longitude and latitude at 512 by 256
                // before binding, overwriting any URL it arrived with.
                item.setUrl(RoadBookUtils.getLocation(item.getRoadbookLongitude(), item.getRoadbookLatitude(), 512, 256));
            }
            // With isClear set, setNewData swaps all rows for this page; otherwise addData appends
            // the page after the current rows.
            if (isClear) {
                coreRecyclerView.getAdapter().setNewData(respRoadBookBean.getList());
            } else {
                coreRecyclerView.getAdapter().addData(respRoadBookBean.getList());
            }
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            coreRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkFailed() {
        // Switches the empty view to the no-network picture and text; the next successful
        // showRoadBookList hides it again.
        mEmptyView.setImageResource(R.mipmap.bg_no_network);
        mEmptyView.setText("网络连接失败");
        mEmptyView.setVisibility(View.VISIBLE);
        coreRecyclerView.setVisibility(View.GONE);
    }
}
