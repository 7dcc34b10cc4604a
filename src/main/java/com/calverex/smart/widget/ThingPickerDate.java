/*
 * Builds a date selector from three wheel pickers for year, month and day, filled from a nested
 * year, month and days list that DateUtils builds out of a ThingPickerDateBean. setData parses the
 * starting selection, builds that list, shows the wheels that fields asks for, fills the year,
 * month and day wheels in that order and reports the selection through CallBack. When a wheel
 * turns, onValueChange rebuilds the wheels below it, reads the numeric values at each wheel's
 * index and reports them again. The wheels exist only after init, which runs from the
 * single-argument constructor or the first setThingThemeID call, so the wheel setters need it to
 * have run.
 */
package com.calverex.smart.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.media3.exoplayer.audio.ListTextHelper;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.bean.ThingPickerDateBean;
import com.calverex.smart.widget.bean.ThingPickerDateDaysBean;
import com.calverex.smart.widget.bean.ThingPickerDateListBean;
import com.calverex.smart.widget.bean.ThingPickerDateMonthBean;
import com.calverex.smart.widget.bean.ThingPickerDateYearBean;
import com.calverex.smart.widget.type.ThingPickerDateFields;
import com.calverex.smart.widget.utils.DateUtils;

import logging.DebugLogger;

import java.util.List;

public class ThingPickerDate extends LinearLayout implements ThingPicker.OnValueChangeListener{

    /**
     * Used only as the log tag in showDaysList.
     */
    private static final String TAG = "ThingPickerTime";

    /**
     * Rows shown per wheel, 3 by default; the XML constructors overwrite it from the showItemCount
     * attribute before setThingThemeID runs init, so init already sees the attribute value.
     */
    private int showItemCount = 3;



    private ThingPicker viewYear;
    private ThingPicker viewMonth;
    private ThingPicker viewDay;


    private String thingThemeID;

    /**
     * These hold parsed numeric values, not wheel indexes: setData seeds them, the first pass of
     * showMonthList and showDaysList looks them up, onValueChange overwrites them and showNumData
     * zeroes the parts that fields hides.
     */
    private int selectYear;//选中的年
    private int selectMonth;//选中的月
    private int selectDay;//选中的日


    /**
     * Wheel indexes map straight into this tree: year wheel index i picks yearList.get(i), and the
     * month and day wheels index into that year's lists in the same way.
     */
    private ThingPickerDateListBean mData;//总数据

    /**
     * Run parallel to the displayed names, so wheel index i shows a name while its value sits at
     * the same index here; onValueChange parses these, not the names.
     */
    private String [] selectYearList;//现有年的数组
    private String [] selectMothList;//现有月的数组
    private String [] selectDayList;//现有日的数组

    private CallBack callBack;
    /**
     * Set by setData; decides which wheels are visible and which parts showNumData zeroes before
     * each callback.
     */
    private ThingPickerDateFields fields;//目前显示的类型


    /**
     * Called once at the end of setData and after every wheel change; parts hidden by fields
     * arrive as 0.
     */
    public interface CallBack {
        void run(int year, int month, int day);
    }




    //构造函数

    public ThingPickerDate(Context context) {
        super(context);
        init();
    }
    /**
     * Reads no attributes, so showItemCount stays 3; the wheels are inflated through
     * setThingThemeID.
     */
    public ThingPickerDate(Context context,String  themeId) {
        super(context);
        setThingThemeID(themeId);
    }

    /**
     * Attributes are read first because setThingThemeID inflates the wheels and init uses the
     * showItemCount read here.
     */
    public ThingPickerDate(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setAttributeSet(context,attrs,0);
        setThingThemeID(ThingThemeUtil.getThingThemeID(context,attrs));
    }

    public ThingPickerDate(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributeSet(context,attrs,defStyleAttr);
        setThingThemeID(ThingThemeUtil.getThingThemeID(context,attrs));
    }



    /**
     * Inflates the layout into this view, looks up the three wheels and gives each the item count,
     * the current theme and this view as change listener; setThingThemeID calls it only while
     * viewYear is still null.
     */
    private  void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.widget_thing_picker_date, this);
        viewYear = findViewById(R.id.picker_year);
        viewYear.setShowItemCount(showItemCount);
        viewYear.setThingThemeID(thingThemeID);
        viewYear.setOnValueChangedListener(this);

        viewMonth = findViewById(R.id.picker_month);
        viewMonth.setShowItemCount(showItemCount);
        viewMonth.setThingThemeID(thingThemeID);
        viewMonth.setOnValueChangedListener(this);

        viewDay = findViewById(R.id.picker_day);
        viewDay.setShowItemCount(showItemCount);
        viewDay.setThingThemeID(thingThemeID);
        viewDay.setOnValueChangedListener(this);
        setShowItemCount(showItemCount);


    }

    /**
     * 设置自定义组件中的属性值
     */
    private void setAttributeSet(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker, defStyleAttr, 0);
        showItemCount = typedArray.getInteger(R.styleable.NumberPicker_showItemCount,3);
        // The TypedArray is recycled once the single integer is read.
        typedArray.recycle();
    }






    /**
     * 设置显示的类型
     */
    private void setFields(ThingPickerDateFields fields) {
        // YEAR shows only the year wheel, MONTH shows year and month, DAY shows all three; any
        // other value leaves visibility as it was.
        if (fields == ThingPickerDateFields.YEAR)
        {
            viewYear.setVisibility(VISIBLE);
            viewMonth.setVisibility(GONE);
            viewDay.setVisibility(GONE);
        } else  if (fields == ThingPickerDateFields.MONTH)
        {
            viewYear.setVisibility(VISIBLE);
            viewMonth.setVisibility(VISIBLE);
            viewDay.setVisibility(GONE);
        } else  if (fields == ThingPickerDateFields.DAY)
        {
            viewYear.setVisibility(VISIBLE);
            viewMonth.setVisibility(VISIBLE);
            viewDay.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示年
     */
    private void showYearList(ThingPickerDateListBean bean, int initYear) {
        // The starting index is the last entry whose yearValue parses equal to initYear, or 0 if
        // none does; for values "5", "6", "7" and initYear 6 the wheel starts at index 1.
        if (bean == null || bean.yearList == null){
            return;
        }
        if (bean.yearList.size() >= 0) {
            viewYear.setMinValue(0);
            if (bean.yearList.size() > 0) {
                // The range top is set only for a non-empty list, so an empty list keeps the
                // previous maximum.
                viewYear.setMaxValue(bean.yearList.size() - 1);
            }
            String[] showList = new String[bean.yearList.size()];
            selectYearList = new String[bean.yearList.size()];
            int currentIndex = 0;
            for (int i = 0; i < bean.yearList.size(); i++) {
                if (bean.yearList.get(i) != null) {
                    showList[i] = bean.yearList.get(i).yearName;
                    selectYearList[i] = bean.yearList.get(i).yearValue;
                    // parseInt throws NumberFormatException for a yearValue that is not a decimal
                    // integer.
                    if (Integer.parseInt(bean.yearList.get(i).yearValue) == initYear) {
                        currentIndex = i;
                    }
                }
            }
            viewYear.setValue(currentIndex);
            viewYear.setDisplayedValues(showList);
        }
    }

    /**
     * 显示现有数据中的月
     */
    private void showMonthList(boolean isFrist) {
        // The year is taken from the year wheel's current index, so the year wheel must be filled
        // first.
        if (null == mData.yearList || mData.yearList.size() <= viewYear.getValue()){
            return;
        }
        ThingPickerDateYearBean yearDataBean = mData.yearList.get(viewYear.getValue());
        if (yearDataBean == null){
            return;
        }
        if (yearDataBean.monthList != null && yearDataBean.monthList.size() >= 0) {
            viewMonth.setMinValue(0);
            if (yearDataBean.monthList.size() > 0) {
                viewMonth.setMaxValue(yearDataBean.monthList.size() - 1);
            }
            String[] showList = new String[yearDataBean.monthList.size()];
            selectMothList = new String[yearDataBean.monthList.size()];
            int currentIndex = 0;
            for (int i = 0; i < yearDataBean.monthList.size(); i++) {
                if (yearDataBean.monthList.get(i) != null) {
                    showList[i] = yearDataBean.monthList.get(i).monthName;
                    selectMothList[i] = yearDataBean.monthList.get(i).monthValue;
                    if (Integer.parseInt(yearDataBean.monthList.get(i).monthValue) == selectMonth) {
                        currentIndex = i;
                    }
                }
            }
            // On the first pass, from setData, the wheel jumps to the entry matching selectMonth;
            // after a year change it keeps its current index and only its labels and range change.
            if (isFrist) {
                viewMonth.setValue(currentIndex);
            }
            viewMonth.setDisplayedValues(showList);
        }
    }


    /**
     * 显示现有数据中的天
     */
    @SuppressLint("all")
    private void showDaysList(boolean isFrist) {
        // The month is chosen by selectMonth on the first pass. Afterwards it follows the month
        // wheel's index, and an index past the list uses the ListTextHelper.fromEnd result instead.
        if (null == mData.yearList || mData.yearList.size() <= viewYear.getValue()){
            return;
        }
        ThingPickerDateYearBean yearDataBean = mData.yearList.get(viewYear.getValue());
        if (yearDataBean.monthList != null && yearDataBean.monthList.size() > 0) {
            ThingPickerDateMonthBean nowDaysBean = null;
            int currentMonth = 0;
            // The month is matched as text against the decimal form of selectMonth, so a value
            // such as "03" never equals 3 and the first month is used instead.
            for (int i = 0; i < yearDataBean.monthList.size(); i++) {
                ThingPickerDateMonthBean curentItem = yearDataBean.monthList.get(i);
                if (isFrist) {
                    if (TextUtils.equals(curentItem.monthValue, String.valueOf(selectMonth))){
                        currentMonth = i;
                    }
                }
            }
            DebugLogger.log(currentMonth, "currentMonth: ", TAG);
            if (isFrist) {
                nowDaysBean = yearDataBean.monthList.get(currentMonth);
            } else {
                if (yearDataBean.monthList.size() > viewMonth.getValue()) {
                    nowDaysBean = yearDataBean.monthList.get(viewMonth.getValue());
                } else {
                    nowDaysBean = (ThingPickerDateMonthBean) ListTextHelper.fromEnd(1,yearDataBean.monthList);
                }
            }
            if (null == nowDaysBean){
                return;
            }
            // The day wheel is filled from the days of the month chosen above, with the same range
            // rule as the other wheels.
            List<ThingPickerDateDaysBean> daysList = nowDaysBean.daysList;
            if (daysList == null || daysList.size() < 0) {
                return;
            }
            viewDay.setMinValue(0);
            if (daysList.size() > 0) {
                viewDay.setMaxValue(daysList.size() - 1);
            }
            String[] showList = new String[daysList.size()];
            selectDayList = new String[daysList.size()];
            int currentIndex = 0;
            for (int i = 0; i < daysList.size(); i++) {
                if (daysList.get(i) != null) {
                    showList[i] = daysList.get(i).dayName;
                    selectDayList[i] = daysList.get(i).dayValue;
                    // The starting day is the last entry equal to selectDay, or 0; it is applied
                    // only on the first pass.
                    if (Integer.parseInt(daysList.get(i).dayValue) == selectDay) {
                        currentIndex = i;
                    }

                }
            }
            if (isFrist) {
                viewDay.setValue(currentIndex);
            }
            viewDay.setDisplayedValues(showList);
        }
    }


    public String  getThingThemeID() {
        return thingThemeID;
    }

    @Override
    public void onValueChange(ThingPicker picker, int i, int newValueIndex) {
        // A year change rebuilds months before days because showDaysList reads the month wheel's
        // index, which must already fit the new year.
        if (picker.getId() == R.id.picker_year) {
            showMonthList(false);
            showDaysList(false);
        } else if (picker.getId() == R.id.picker_month) {
            showDaysList(false);
        }
        // All three values are read even when a wheel is hidden; the arrays were filled by
        // setData, and showNumData zeroes the hidden parts afterwards.
        selectYear = Integer.parseInt(selectYearList[viewYear.getValue()]);
        selectMonth = Integer.parseInt(selectMothList[viewMonth.getValue()]);
        selectDay = Integer.parseInt(selectDayList[viewDay.getValue()]);
        if (callBack != null){
            showNumData();
            callBack.run(selectYear,selectMonth,selectDay);
        }


    }

    /**
     * With fields MONTH and a selection of 7, 3, 12, the callback receives 7, 3, 0; the stored
     * fields themselves are zeroed too.
     */
    private void showNumData() {
        if (fields == ThingPickerDateFields.YEAR){
            selectMonth = 0;
            selectDay = 0;
        }else  if (fields == ThingPickerDateFields.MONTH){
            selectDay = 0;
        }
    }


    /**
     * The year, month and day lists are filled in this order because each reads the index of the
     * wheel before it; DateUtils must return at least three decimal strings for year, month and
     * day.
     */
    public void setData(ThingPickerDateBean dateBean, CallBack callBack){
        this.callBack = callBack;
        fields = dateBean.fields;
        String[] mDate = DateUtils.getSelectDate(dateBean.currentDate, dateBean.startDate);
        selectYear = Integer.parseInt(mDate[0]);
        selectMonth = Integer.parseInt(mDate[1]);
        selectDay = Integer.parseInt(mDate[2]);
        mData = DateUtils.getData(dateBean);
        setFields(dateBean.fields);
        showYearList(mData,selectYear);
        showMonthList(true);
        showDaysList(true);
        if (callBack != null){
            showNumData();
            callBack.run(selectYear,selectMonth,selectDay);
        }
    }

    /**
     * 设置主题ID并初始化视图
     */
    public void setThingThemeID(String thingThemeID) {
        // Inflates the wheels on the first call only; later calls pass the theme to them.
        this.thingThemeID = thingThemeID;
        if (viewYear != null) {
            viewYear.setThingThemeID(thingThemeID);
            viewMonth.setThingThemeID(thingThemeID);
            viewDay.setThingThemeID(thingThemeID);
            return;
        }
        init();
    }


    /**
     * 设置背景分割线是否显示
     */
    public void setSelectLine(boolean selectLine) {
        viewYear.setSelectLine(selectLine);
        viewMonth.setSelectLine(selectLine);
        viewDay.setSelectLine(selectLine);
    }


    public void setWrapSelectorWheel(boolean wrapSelectorWheel){
        viewYear.setWrapSelectorWheel(wrapSelectorWheel);
        viewMonth.setWrapSelectorWheel(wrapSelectorWheel);
        viewDay.setWrapSelectorWheel(wrapSelectorWheel);
    }



    /**
     * Applies only to the three wheels; the showItemCount field keeps its old value.
     */
    public void setShowItemCount(int showItemCount) {
        viewYear.setShowItemCount(showItemCount);
        viewMonth.setShowItemCount(showItemCount);
        viewDay.setShowItemCount(showItemCount);
    }


}
