/*
 * Collects a vehicle's brand, build date, purchase date, mileage and displacement, and sends them
 * to the presenter as an UpkeepBean when the calculate button is pressed. The presenter reports
 * back through showCalcResult, which opens UpkeepResultActivity with the result attached. initView
 * does all the wiring: two date pickers fill the date fields, and a routed brand screen is started
 * for a result. The activity registers itself as TextWatcher on all five inputs, so every change,
 * typed or set by code, reruns updateButton. onActivityResult copies the chosen brand into the
 * brand field.
 */
package com.prilevio.service.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.bigkoo.pickerview.TimePickerView
import com.prilevio.service.R
import com.prilevio.service.consts.ServiceConst
import com.prilevio.service.mvp.bean.UpkeepBean
import com.prilevio.service.mvp.contract.UpkeepContract
import com.prilevio.service.mvp.model.UpkeepModel
import com.prilevio.service.mvp.presenter.UpkeepPresenter
import com.prilevio.vehicleservice.base.BaseAppActivity
import com.prilevio.vehicleservice.base.BaseConst
import com.prilevio.vehicleservice.mvp.bean.RespUpkeepBean

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar

import org.dalviren.ioc.api.core.StyRouter

/**
 * 保养计算
 */
class UpkeepActivity : BaseAppActivity<UpkeepPresenter, UpkeepModel>(),
        UpkeepContract.IUpkeepView, TextWatcher {
    /**
     * Formats picked dates as four-digit year, month and day joined by dashes, so the fifth of
     * March shows as year-03-05.
     */
    var DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd")

    override fun showCalcResult(result: RespUpkeepBean) {
        startActivity(Intent(mContext, UpkeepResultActivity::class.java).apply {
            // The cast selects the Serializable overload of putExtra; UpkeepResultActivity reads
            // the value back with getSerializableExtra under the same key.
            putExtra(ServiceConst.KEY_UPKEEP, result as Serializable)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_upkeep
    }

    override fun initView(savedInstanceState: Bundle?) {
        //时间选择器
        val selectedDate = Calendar.getInstance()
        //系统时间前的20年
        val startDate = Calendar.getInstance().apply {
            set(selectedDate[Calendar.YEAR] - 20, selectedDate[Calendar.MONTH], selectedDate[Calendar.DAY_OF_MONTH])
        }
        // The pickers span from this same day twenty years back up to today, so no future date can
        // be picked.
        val endDate = Calendar.getInstance()

        //生产日期
        val pvBuildDate = TimePickerView.Builder(this, BaseConst.pickerViewConfig).run {
            setTitleText("生产日期")
            //设置默认甚至为系统当前时间
            setDate(selectedDate)
            setRangDate(startDate, endDate)
            setLabel("年", "月", "日", "", "", "")
            // Only the year, month and day columns are shown; the three empty labels belong to the
            // hidden hour, minute and second columns.
            setType(booleanArrayOf(true, true, true, false, false, false))
            isCenterLabel(false)
            isDialog(true)
        }.build().apply {
            // Writing the formatted date into the field fires the TextWatcher, so picking a date
            // can enable the calculate button.
            setTimeSelectListener { date, _ ->
                findViewById<TextView>(R.id.edit_upkeep_build_date)
                        .text = DATE_FORMAT.format(date)
            }
        }
        //购买日期
        val pvBuyDate = TimePickerView.Builder(this, BaseConst.pickerViewConfig).run {
            setTitleText("购买日期")
            //设置默认甚至为系统当前时间
            setDate(selectedDate)
            setRangDate(startDate, endDate)
            setLabel("年", "月", "日", "", "", "")
            setType(booleanArrayOf(true, true, true, false, false, false))
            isCenterLabel(false)
            isDialog(true)
        }.build().apply {
            setTimeSelectListener { date, _ ->
                findViewById<TextView>(R.id.edit_upkeep_buy_date)
                        .text = DATE_FORMAT.format(date)
            }
        }

        setToolBar(findViewById(R.id.toolbar) as Toolbar, resources.getString(R.string.title_activity_upkeep_calc))
        /*打开品牌选择界面*/
        findViewById<TextView>(R.id.edit_upkeep_brand).setOnClickListener {
            // The routed object is cast to Intent; the request code 11 here is the value
            // onActivityResult checks.
            val intent = StyRouter.get("activity://CarBrand").getObject(mContext) as Intent
            intent.putExtra("from", 11)
            startActivityForResult(intent, 11)
        }

        findViewById<TextView>(R.id.edit_upkeep_build_date)
                .setOnClickListener { pvBuildDate.show() }
        findViewById<TextView>(R.id.edit_upkeep_buy_date)
                .setOnClickListener { pvBuyDate.show() }

        findViewById<Button>(R.id.btn_calc).setOnClickListener {
            val bean = UpkeepBean().apply {
                setBrand(findViewById<TextView>(R.id.edit_upkeep_brand).text.toString())
                setBuildTime(findViewById<TextView>(R.id.edit_upkeep_build_date).text.toString())
                setBuyTime(findViewById<TextView>(R.id.edit_upkeep_buy_date).text.toString())
                // toInt throws on text that is not an Int, so this relies on the button being
                // enabled only after updateButton has seen a parseable mileage.
                setTotalMileage(findViewById<EditText>(R.id.edit_upkeep_total_mileage).text.toString().toInt())
                setDisplacement(findViewById<EditText>(R.id.edit_upkeep_displacement).text.toString())
            }
            // The presenter returns its answer through showCalcResult.
            mPresenter.calcUpkeep(bean)
        }

        // All five fields share this one watcher, so an edit to any of them rechecks every field.
        findViewById<TextView>(R.id.edit_upkeep_brand).addTextChangedListener(this)
        findViewById<TextView>(R.id.edit_upkeep_buy_date).addTextChangedListener(this)
        findViewById<TextView>(R.id.edit_upkeep_build_date).addTextChangedListener(this)
        findViewById<EditText>(R.id.edit_upkeep_displacement).addTextChangedListener(this)
        findViewById<EditText>(R.id.edit_upkeep_total_mileage).addTextChangedListener(this)
    }

    /**
     * 更新保养计算按钮状态
     */
    fun updateButton() {
        // The button is enabled only while all five fields hold text and the mileage reads as an
        // Int. Whitespace-only text counts as filled in the other fields.
        val enable = !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_upkeep_displacement).text) &&
                findViewById<EditText>(R.id.edit_upkeep_total_mileage).text.toString().toIntOrNull() != null &&
                !TextUtils.isEmpty(findViewById<TextView>(R.id.edit_upkeep_brand).text) &&
                !TextUtils.isEmpty(findViewById<TextView>(R.id.edit_upkeep_build_date).text) &&
                !TextUtils.isEmpty(findViewById<TextView>(R.id.edit_upkeep_buy_date).text)
        // The button is written only when its state actually changes.
        if (findViewById<Button>(R.id.btn_calc).isEnabled != enable) {
            findViewById<Button>(R.id.btn_calc).isEnabled = enable
        }
    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both the request code and the result code must be 11; with null data or any other code
        // the brand field keeps its old text. Setting the text here also triggers updateButton.
        if (data != null && requestCode == 11 && resultCode == 11) {
            val car = data.getStringExtra("car_brand")
            findViewById<TextView>(R.id.edit_upkeep_brand).text = car
        }
    }

    override fun afterTextChanged(s: Editable?) {
        updateButton()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
