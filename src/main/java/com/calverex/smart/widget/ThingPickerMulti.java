/*
 * Shows up to three cascading wheels over a ThingPickerMultiBean: the first lists the names in
 * array, the second lists the chosen item's multiArray, and the third lists the chosen sub item's
 * string array. The wheels start hidden; setData shows one, two or three of them by the size of
 * array, fills them from the selectIndex values in the bean and reports through CallBack. When the
 * first or second wheel turns, onValueChange refills the wheels after it, reads the displayed
 * label at each wheel's index and reports those labels. showNumData nulls the labels of wheels
 * that the size of array keeps hidden.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.bean.ThingPickerMultiBean;
import com.calverex.smart.widget.bean.ThingPickerMultiListBean;
import com.calverex.smart.widget.bean.ThingPickerMultiListSubBean;

import java.util.List;

public class ThingPickerMulti extends LinearLayout implements ThingPicker.OnValueChangeListener{



    /**
     * Rows shown per wheel; the XML constructors read it from attributes before init runs.
     */
    private int showItemCount = 3;




    private ThingPicker picker_one;
    private ThingPicker picker_two;
    private ThingPicker picker_three;


    /**
     * These keep the last label read from each wheel; a label stays unchanged when its list is
     * null or too short for the wheel's index.
     */
    private String selectOneName;//选中第一个显示的值
    private String selectTwoName;//选中第二个显示的值
    private String selectThreeName;//选中第三个显示的值
    /**
     * The picker_two handler uses this index to find its parent item in dateBean.array, so it must
     * follow the first wheel.
     */
    private int selectOneValue;//选中picker_one的position

    /**
     * Labels, not values, are what the callback reports; selectThreeList is assigned the sub
     * bean's own array rather than a new one.
     */
    private String [] selectOneList;//现有picker_one的数组
    private String [] selectTwoList;//现有picker_two的数组
    private String [] selectThreeList;//现有picker_three的数组


    private CallBack callBack;

    private String thingThemeID;

    /**
     * Null until setData runs; the picker_two branch of onValueChange and showNumData read it
     * directly.
     */
    private ThingPickerMultiBean dateBean;




 


    /**
     * selectOne comes from the first wheel; the other two are null when showNumData decides their
     * wheels are hidden.
     */
    public interface CallBack {
        void run(String selectOne, @Nullable String selectTwo, @Nullable String selectThree);
    }




    //构造函数

    public ThingPickerMulti(Context context) {
        super(context);
        init();
    }
    /**
     * Reads no attributes, so showItemCount stays 3; the wheels are inflated through
     * setThingThemeID.
     */
    public ThingPickerMulti(Context context, String  themeId) {
        super(context);
        setThingThemeID(themeId);
    }

    public ThingPickerMulti(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setAttributeSet(context,attrs,0);
        setThingThemeID(ThingThemeUtil.getThingThemeID(context,attrs));

    }

    public ThingPickerMulti(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributeSet(context,attrs,defStyleAttr);
        setThingThemeID(ThingThemeUtil.getThingThemeID(context,attrs));
    }



    /**
     * Inflates the layout, then wires each wheel to the theme and this listener and hides it;
     * setData later makes the needed wheels visible.
     */
    private  void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.widget_thing_picker_multi, this);
        picker_one = findViewById(R.id.picker_one);
        picker_one.setThingThemeID(thingThemeID);
        picker_one.setOnValueChangedListener(this);//动态数据视图隐藏
        picker_one.setVisibility(GONE);


        picker_two = findViewById(R.id.picker_two);
        picker_two.setThingThemeID(thingThemeID);
        picker_two.setOnValueChangedListener(this);//动态数据视图隐藏
        picker_two.setVisibility(GONE);

        picker_three = findViewById(R.id.picker_three);
        picker_three.setThingThemeID(thingThemeID);
        picker_three.setOnValueChangedListener(this);//动态数据视图隐藏
        picker_three.setVisibility(GONE);

        setShowItemCount(showItemCount);

    }
    /**
     * 设置自定义组件中的属性值
     */
    private void setAttributeSet(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker, defStyleAttr, 0);
        showItemCount = typedArray.getInteger(R.styleable.NumberPicker_showItemCount,3);
        typedArray.recycle();
    }



    /**
     * The range runs from 0 to size minus 1, so four items give 0 to 3; a null item leaves a null
     * label at its index.
     */
    private void setPickerOneShowData() {
        picker_one.setMinValue(0);
        picker_one.setMaxValue(dateBean.array.size()-1);
        selectOneList = new String[dateBean.array.size()];
        for (int i = 0; i < dateBean.array.size(); i++) {
            if (dateBean.array.get(i)!=null){
                selectOneList[i] = dateBean.array.get(i).name;
            }
        }
        picker_one.setValue(dateBean.selectIndex);
        picker_one.setDisplayedValues(selectOneList);

    }

    /**
     * The second wheel is placed at the item's own selectIndex, and its labels come from the names
     * in multiArray.
     */
    private void setPickerTwoShowData(ThingPickerMultiListBean itembean) {
        if (itembean==null) return;
        if (itembean.multiArray != null && itembean.multiArray.size()>=0){
            selectTwoList = new String[itembean.multiArray.size()];
            for (int i = 0; i < itembean.multiArray.size(); i++) {
                if (itembean.multiArray.get(i) != null) {
                    selectTwoList[i] = itembean.multiArray.get(i).name;
                }
            }
            picker_two.setMinValue(0);
            picker_two.setMaxValue(itembean.multiArray.size()-1);
            picker_two.setValue(itembean.selectIndex);
            picker_two.setDisplayedValues(selectTwoList);
        }
    }

    /**
     * The range top is set only for a non-empty array, and selectIndex is applied even when the
     * array is null, in which case labels stay as before.
     */
    private void setPickerThreeShowData(ThingPickerMultiListSubBean mutibean) {
        if (mutibean==null) return;
        picker_three.setMinValue(0);
        if (mutibean.array != null && mutibean.array.length > 0){
            picker_three.setMaxValue(mutibean.array.length - 1);
        }
        picker_three.setValue(mutibean.selectIndex);
        if (null != mutibean.array) {
            selectThreeList = mutibean.array;
            picker_three.setDisplayedValues(selectThreeList);
        }
    }



    public String  getThingThemeID() {
        return thingThemeID;
    }

    @Override
    public void onValueChange(ThingPicker picker, int i, int j1) {
        // j1 is the new index of the first wheel; the third wheel follows whatever index the
        // second wheel holds after it is refilled.
        if (picker.getId() == R.id.picker_one) {
            selectOneValue = j1;
            if (dateBean != null && null != dateBean.array && null != dateBean.array.get(j1)){
                // Rebuilds picker_two, then picker_three from the sub item now chosen on picker_two.
                ThingPickerMultiListBean itembean = dateBean.array.get(j1);
                setPickerTwoShowData(itembean);
                if (itembean.multiArray != null && itembean.multiArray.size() > picker_two.getValue()) {
                    setPickerThreeShowData(itembean.multiArray.get(picker_two.getValue()));
                }
            }
        } else if (picker.getId() == R.id.picker_two) {
            // The parent item comes from selectOneValue; an index past the sub list passes null,
            // which setPickerThreeShowData ignores, so the third wheel keeps its old content.
            if (dateBean.array == null) return;
            if (dateBean.array.size()<=selectOneValue || dateBean.array.get(selectOneValue)==null
                    || dateBean.array.get(selectOneValue).multiArray==null) return;
            setPickerThreeShowData(dateBean.array.get(selectOneValue).multiArray.size()>j1?
                    dateBean.array.get(selectOneValue).multiArray.get(j1):null);
        }
        // Each label is read with a bounds check, so an index past its list keeps the previous
        // label.
        if (selectOneList != null && selectOneList.length > picker_one.getValue()) {
            selectOneName = selectOneList[picker_one.getValue()];
        }
        if (selectTwoList != null && selectTwoList.length > picker_two.getValue()) {
            selectTwoName = selectTwoList[picker_two.getValue()];
        }

        if (selectThreeList != null && selectThreeList.length > picker_three.getValue()) {
            selectThreeName = selectThreeList[picker_three.getValue()];
        }

        if (callBack != null){
            showNumData();
            callBack.run(selectOneName, selectTwoName, selectThreeName);
        }


    }


    /**
     * The test uses the number of first-level items, the same count that chose the visible wheels
     * in setData; with two items the callback receives the first two labels and null.
     */
    private void showNumData() {
        if (dateBean.array != null && dateBean.array.size() == 1){
            selectTwoName = null;
            selectThreeName = null;
        }else if (dateBean.array != null && dateBean.array.size() == 2){
            selectThreeName = null;
        }
    }

    public void setData(ThingPickerMultiBean dateBean, CallBack callBack){
        // A null bean is ignored, keeping the earlier callback and data; an empty array shows no
        // wheel and triggers no callback.
        if (dateBean == null)return;
        this.callBack = callBack;
        this.dateBean = dateBean;
        if (dateBean.array != null) {
            if (dateBean.array.size() == 1) {
                picker_one.setVisibility(VISIBLE);
            } else if (dateBean.array.size() == 2) {
                picker_one.setVisibility(VISIBLE);
                picker_two.setVisibility(VISIBLE);
            }else if (dateBean.array.size() >= 3){
                picker_one.setVisibility(VISIBLE);
                picker_two.setVisibility(VISIBLE);
                picker_three.setVisibility(VISIBLE);
            }
        }

        if (dateBean.array != null && dateBean.array.size() > 0){
            // Any exception while filling the wheels, such as a selectIndex past the end of array
            // making List.get throw, is printed, and the callback below still runs.
            try{
                setPickerOneShowData();
                // selectOneValue is set here so that a later turn of the second wheel finds this
                // item.
                ThingPickerMultiListBean itembean = dateBean.array.get(dateBean.selectIndex);
                selectOneValue = dateBean.selectIndex;
                if (itembean!=null)
                setPickerTwoShowData(itembean);
                ThingPickerMultiListSubBean mutibean = null;
                // The third wheel is filled only when the item's selectIndex lies inside
                // multiArray and points at a non-null entry.
                if (itembean!=null && itembean.multiArray != null && itembean.multiArray.size()>itembean.selectIndex && itembean.multiArray.get (itembean.selectIndex)!=null)
                    mutibean = itembean.multiArray.get(itembean.selectIndex);
                if (mutibean!=null) setPickerThreeShowData(mutibean);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (callBack != null){
                showNumData();
                callBack.run(selectOneName,selectTwoName,selectThreeName);
            }
        }


    }
    /**
     * 设置主题ID并初始化视图
     */
    public void setThingThemeID(String thingThemeID) {
        this.thingThemeID = thingThemeID;
        // The wheels are inflated on the first call only; later calls pass the theme to the
        // existing wheels.
        if (picker_one != null) {
            picker_one.setThingThemeID(thingThemeID);
            picker_two.setThingThemeID(thingThemeID);
            picker_three.setThingThemeID(thingThemeID);
            return;
        }
        init();
    }


    /**
     * 设置背景分割线是否显示
     */
    public void setSelectLine(boolean selectLine) {
        picker_one.setSelectLine(selectLine);
        picker_two.setSelectLine(selectLine);
        picker_three.setSelectLine(selectLine);
    }


    public void setWrapSelectorWheel(boolean wrapSelectorWheel){
        picker_one.setWrapSelectorWheel(wrapSelectorWheel);
        picker_two.setWrapSelectorWheel(wrapSelectorWheel);
        picker_three.setWrapSelectorWheel(wrapSelectorWheel);
    }



    /**
     * Applies only to the three wheels; the showItemCount field keeps its old value.
     */
    public void setShowItemCount(int showItemCount) {
        picker_one.setShowItemCount(showItemCount);
        picker_two.setShowItemCount(showItemCount);
        picker_three.setShowItemCount(showItemCount);

    }


}
