/*
 * Holds the points tasks of one category type as a flat run of list rows: position 0 is a header
 * slot carrying the type, and positions from 1 on map to the added tasks in insertion order.
 */
package com.brirevan.watch.view.paradise.bean;

import com.brirevan.watch.dao.paradise.WatchIntegralTask;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     积分任务中心 分类.
 *
 *     这是一个分类类, 后面的元素, 全部属于 {@link #mCategoryType}的
 * </p>
 */
public class IntegralTaskCategory {

    private List<WatchIntegralTask> realItems;


    private int mCategoryType;



    public IntegralTaskCategory(int type){
        mCategoryType = type;
        realItems = new ArrayList<>();
    }


    public int getmCategoryType(){
        return mCategoryType;
    }


    public void addItem(WatchIntegralTask task){
        realItems.add(task);
    }

    public void clear(){
        realItems.clear();
    }


    /**
     * Example: with two tasks getItemCount is 3, position 0 returns the type boxed as an Integer,
     * 1 and 2 return the tasks, and 3 throws from the list.
     */
    public Object getItem(int position){
        if(position == 0){
            return mCategoryType;
        }else{
            return realItems.get(position - 1);
        }
    }


    public int getItemCount(){
        return realItems.size() + 1 ;
    }

    @Override
    public String toString() {
        return "IntegralTaskCategory{" +
                "mCategoryType=" + mCategoryType +
                ", realItems=" + realItems +
                '}';
    }
}
