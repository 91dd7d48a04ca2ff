/*
 * Shows a swipeable pager of stored photos, with a horizontal thumbnail strip kept in step with
 * it, and lets the user delete the photo on screen. mPhotoList and mImageViews are parallel lists
 * with matching indices, and both adapters read them. Selecting a page, by swiping or by tapping a
 * thumbnail, flags that photo as drawn, makes it the delete target and refreshes its address and
 * time labels. Deleting removes the image through MediaStore or the file system, then drops the
 * same index from both lists and rebuilds the pager. When no photos load or the last one is
 * deleted, the empty view replaces the pager.
 */
package com.prilevio.service.ui.activity

import android.content.ContentUris
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.bumptech.glide.Glide
import com.prilevio.common.CoreApp
import com.prilevio.common.base.CoreBaseModel
import com.prilevio.common.base.CoreBasePresenter
import com.prilevio.common.utils.CalendarUtil
import com.prilevio.common.utils.LogUtil
import com.prilevio.common.widget.common.HorizontalListView
import com.prilevio.common.widget.common.ListEmptyView
import com.prilevio.service.R
import com.prilevio.service.mvp.bean.PhotoInfo
import com.prilevio.service.mvp.model.ImageModel
import com.prilevio.service.ui.adapter.ChoosePhotoListAdapter
import com.prilevio.vehicleservice.base.BaseAppActivity
import com.prilevio.vehicleservice.mvp.model.LocationModel

import java.io.File
import java.util.ArrayList
import java.util.Date

/**
 * 监控图片预览
 */
class MonitorImageActivity : BaseAppActivity<CoreBasePresenter<*, *>, CoreBaseModel>(), ViewSwitcher.ViewFactory, android.support.v4.view.ViewPager.OnPageChangeListener {

    var mToolbar: Toolbar? = null

    /**
     * Must stay the same length as mImageViews with matching indices, because deletePhoto removes
     * the same index from both and the pager maps positions straight into mImageViews.
     */
    var mPhotoList: ArrayList<PhotoInfo> = ArrayList<PhotoInfo>()
    var mImageViews: ArrayList<ImageView> = ArrayList()
    var mViewPagerAdapter: ViewPagerAdapter? = null

    /**
     * Last index passed to onPageSelected; stays null until the first page change.
     */
    var mPosition: Int? = null

    val mImageModel = ImageModel()
    var mLocationModel = LocationModel()

    /**
     * The photo the toolbar delete action removes: the first photo after loading, then the
     * selected page, then the photo shown after a deletion.
     */
    var deletePhotoInfo: PhotoInfo? = null

    var mChoosePhotoListAdapter: ChoosePhotoListAdapter? = null

    override fun initView(savedInstanceState: Bundle?) {
        mToolbar = findViewById(R.id.toolbar) as Toolbar
        setToolBar(mToolbar, resources.getString(R.string.title_activity_monitor_image))
        mToolbar!!.setOnMenuItemClickListener { item ->
            val id = item.itemId
            if (id == R.id.menu_delete) {
                // While no photo is loaded this stays null, so the delete item does nothing.
                deletePhotoInfo?.let { deletePhoto(it) }
            }
            false
        }

        // Clearing before adding keeps the list from doubling if initView runs again.
        mPhotoList.clear()
        mPhotoList.addAll(mImageModel.getPhotoList())

        if (mPhotoList.size > 0) {
            deletePhotoInfo = mPhotoList.get(0)
            (findViewById(R.id.rl_monitor_image) as RelativeLayout).visibility = View.VISIBLE
            (findViewById(R.id.empty_view) as ListEmptyView).visibility = View.GONE

            mImageViews.clear()

            // Builds one ImageView per photo in list order, so page i and photo i share an index;
            // Glide fills each view asynchronously.
            for (i in 0..mPhotoList.size - 1) {
                val imageView = ImageView(this@MonitorImageActivity)

                val photoPath = mPhotoList.get(i).photoPath
                Glide.with(this@MonitorImageActivity).load(photoPath).into(imageView)
                mImageViews.add(imageView)
            }

            //标记已选择的图片
            mPhotoList[0].draw = true

            // By this point the first photo's draw flag is set, so the thumbnail strip highlights
            // it when first bound.
            mViewPagerAdapter = ViewPagerAdapter()
            (findViewById(R.id.view_pager) as ViewPager).adapter = mViewPagerAdapter
            (findViewById(R.id.view_pager) as ViewPager).setOnPageChangeListener(this)
            (findViewById(R.id.view_pager) as ViewPager).currentItem = 0


            // Shows the address and time of page 0 at once, because setting the current item to 0
            // on a fresh pager does not trigger onPageSelected here.
            val currentPhoto = mPhotoList[(findViewById(R.id.view_pager) as ViewPager).currentItem]
            updateAddressTime(currentPhoto)

            //图片选择
            mChoosePhotoListAdapter = ChoosePhotoListAdapter(this, mPhotoList)
            (findViewById(R.id.lv_photo) as HorizontalListView).adapter = mChoosePhotoListAdapter
            (findViewById(R.id.lv_photo) as HorizontalListView).setOnItemClickListener { parent, view, position, id ->
                //切换图片
                (findViewById(R.id.view_pager) as ViewPager).setCurrentItem(position, true)
            }

        } else {
            showEmptyImage()
        }
    }

    fun showEmptyImage() {
        (findViewById(R.id.rl_monitor_image) as RelativeLayout).visibility = View.GONE
        (findViewById(R.id.label) as LinearLayout).visibility = View.GONE
        (findViewById(R.id.empty_view) as ListEmptyView).visibility = View.VISIBLE
        (findViewById(R.id.empty_view) as ListEmptyView).setImageResource(R.mipmap.nophoto)
        (findViewById(R.id.empty_view) as ListEmptyView).setText(R.string.monitor_no_photo)
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_image_switcher
    }

    /**
     * ViewSwitcher.ViewFactory callback that returns a full-size, fit-center ImageView.
     */
    override fun makeView(): View {
        val i = ImageView(mContext)
        i.scaleType = ImageView.ScaleType.FIT_CENTER
        i.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        return i
    }

    /**
     * Installs a new adapter instead of notifying the old one, so the pager drops and re-creates
     * every page; getItemPosition keeps PagerAdapter's default of POSITION_UNCHANGED, which would
     * leave removed views in place.
     */
    fun notifyRefreshAdapter() {
        mViewPagerAdapter = ViewPagerAdapter()
        (findViewById(R.id.view_pager) as ViewPager).adapter = mViewPagerAdapter
    }

    override fun onPageScrollStateChanged(position: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Also runs when a thumbnail tap calls setCurrentItem, so both ways of choosing a photo end
     * here.
     */
    override fun onPageSelected(position: Int) {
        mPosition = position
        // The size check skips a position past the end of the list, such as one left over after a
        // deletion.
        if (mPhotoList != null && mPhotoList.size > position) {

            val photo = mPhotoList[position]
            updateAddressTime(photo)

            //标记已选择的图片，与其它图片区分
            for (i in mPhotoList.indices) {
                // Leaves exactly one photo flagged: selecting position 2 of 4 gives false, false,
                // true, false.
                mPhotoList[i].draw = position == i
            }

            deletePhotoInfo = mPhotoList[position]
            // Makes the thumbnail strip re-read the draw flags so the highlight moves.
            mChoosePhotoListAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Pages are the prebuilt ImageViews in mImageViews, and each view is its own page key.
     */
    inner class ViewPagerAdapter : PagerAdapter() {

        private var mChildCount = 0

        override fun getCount(): Int {
            return mPhotoList.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun destroyItem(container: View?, position: Int, `object`: Any?) {
            if (mImageViews.size > 0) {
                // Taking the position modulo the view count maps it into mImageViews; with one
                // view per photo it equals the position, so position 3 of 5 gives 3.
                val viewPosition: Int = if (mImageViews.size == 0) 0 else position % mImageViews.size
                (container as ViewPager).removeView(mImageViews[viewPosition])
            }
        }

        /**
         * Returns the view itself as the page key, which matches the identity test in
         * isViewFromObject.
         */
        override fun instantiateItem(container: View?, position: Int): Any {
            val viewPosition: Int = if (mImageViews.size == 0) 0 else position % mImageViews.size
            val view = mImageViews[viewPosition]

            (container as ViewPager).addView(view)

            return view
        }

        override fun getItemPosition(`object`: Any?): Int {
            return super.getItemPosition(`object`)
        }

        override fun notifyDataSetChanged() {
            // Records the page count at the moment of each notification.
            mChildCount = count
            super.notifyDataSetChanged()
        }

    }

    /**
     * Inflates the menu that holds the delete item handled in initView.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_photolist, menu)
        return super.onCreateOptionsMenu(menu)
    }

    //删除照片
    fun deletePhoto(deletePhotoInfo: PhotoInfo) {

        val resolver = CoreApp.getInstance().contentResolver
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Images.Media._ID)
        // Finds the MediaStore row whose stored file path equals the photo's path.
        val selection = MediaStore.Images.Media.DATA + "=?"
        val selectionArgs = arrayOf(deletePhotoInfo.photoPath)
        var flag: Boolean = false

        @Suppress("DEPRECATION")
        val cursor = MediaStore.Images.Media.query(resolver, uri, projection, selection, selectionArgs, null)

        // When a row exists, deleting through its content URI removes the index entry; success
        // means exactly one row deleted. Otherwise the file itself is deleted.
        if (cursor.moveToFirst()) {
            val id = cursor.getLong(0)
            val deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
            val count = resolver.delete(deleteUri, null, null)
            flag = count == 1
        } else {
            val file = File(deletePhotoInfo.photoPath)
            flag = file.delete()
        }
        cursor.close()

        // When deletion fails, the lists and views stay as they were and no message appears.
        if (flag) {
            // indexOf relies on PhotoInfo equality; a photo missing from the list changes nothing
            // on screen.
            val index = mPhotoList.indexOf(deletePhotoInfo)
            if (index >= 0 && index < mPhotoList.size) {
                mPhotoList.removeAt(index);
                mImageViews.removeAt(index)
                notifyRefreshAdapter()

                mChoosePhotoListAdapter!!.notifyDataSetChanged()

                if (mPhotoList.size > 0) {
                    // Shows the previous photo, or the new first one: deleting index 3 shows index
                    // 2, and deleting index 0 shows the photo that moved into index 0.
                    var reposition = if (index == 0) index else index - 1
                    (findViewById(R.id.view_pager) as ViewPager).currentItem = reposition
                    this.deletePhotoInfo = mPhotoList[reposition]

                    // The deleted photo was the only one flagged, so flagging the new current
                    // photo restores a single highlight.
                    mPhotoList[reposition].draw = true
                    updateAddressTime(mPhotoList[reposition])
                } else {
                    showEmptyImage()
                }

                showCustomToast("删除成功")
            }
        }
    }

    /**
     * 更新拍摄位置和时间
     */
    private fun updateAddressTime(info: PhotoInfo) {
        // 反编码参数，地理位置以及位置描述
        val geoCoder = GeoCoder.newInstance()

        val reverseGeoCodeResultListener = object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) {}
            override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult) {
                LogUtil.i("LocationModel", "reverseGeoCodeResult = " + reverseGeoCodeResult.location + "," + reverseGeoCodeResult.address)
                // The text view update is posted to the UI thread, since the listener gives no
                // guarantee about which thread the result arrives on.
                runOnUiThread {
                    // An empty or null address shows a placeholder.
                    if (!TextUtils.isEmpty(reverseGeoCodeResult.address)) {
                        (findViewById(R.id.tv_take_address) as TextView).text = reverseGeoCodeResult.address
                    } else {
                        (findViewById(R.id.tv_take_address) as TextView).text = "暂无地址"
                    }
                }
            }
        }

        geoCoder.setOnGetGeoCodeResultListener(reverseGeoCodeResultListener)

        // Reverse-geocodes the coordinates stored on the photo.
        val reverseGeoCodeOption = ReverseGeoCodeOption().location(LatLng(info.lat, info.lng))
        geoCoder.reverseGeoCode(reverseGeoCodeOption)

        (findViewById(R.id.tv_take_time) as TextView).text = if (info.time > 0)
            // A time of zero or less shows a placeholder instead of a formatted date.
            CalendarUtil.getDateStrFormFormat(Date(info.time), "yyyy-MM-dd HH:mm:ss")
        else
            "暂无时间"
    }

}
