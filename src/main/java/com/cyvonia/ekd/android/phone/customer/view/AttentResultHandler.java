/*
 * Applies the result of each attention-list load to ExpressAttentFragment on the handler's thread.
 * The fragment passes this handler to ExpressListTask. A message with what 0 carries an ArrayList
 * of ExpressItem in obj and a "hasmore" boolean in its data. The fragment's isPaging, refreshing
 * and loadingMore flags decide whether the page replaces the shared expressItems list or is
 * appended to it.
 */
package com.cyvonia.ekd.android.phone.customer.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyvonia.ekd.android.phone.customer.queryexpress.ExpressItem;

import java.util.ArrayList;

final class AttentResultHandler extends Handler {
    private final ExpressAttentFragment fragment;

    AttentResultHandler(ExpressAttentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        // Called for every message, whatever its what, so the list's loading indicator ends on any
        // outcome.
        fragment.listView.stopLoading();
        if(msg.what==0){
            ArrayList<ExpressItem> items=(ArrayList<ExpressItem>)msg.obj;
            boolean hasmore=msg.getData().getBoolean("hasmore");
            // An empty first page (isPaging is false at offset 0) hides the list. An empty later
            // page falls to the else branch and appends nothing.
            if(items.size()==0&&!fragment.isPaging){
                fragment.listView.setVisibility(View.GONE);
                fragment.expressItems.clear();
            }
            else{
                fragment.listView.setVisibility(View.VISIBLE);
                // Plain first load: the page replaces the list and the adapter is attached. The
                // return keeps the loadingMore block below from running.
                if((!fragment.isPaging)&&(!fragment.refreshing)){
                    fragment.expressItems.clear();
                    for(int i=0;i<items.size();i++){
                        ExpressItem item=items.get(i);
                        fragment.expressItems.add(item);
                    }
                    fragment.resultAdapter.updateItems(fragment.expressItems);
                    fragment.listView.setAdapter(fragment.resultAdapter);
                    fragment.listView.setPullLoadEnable(hasmore);
                    return;
                }else if(fragment.refreshing){
                    fragment.refreshing=false;
                    fragment.expressItems.clear();
                    //刷新
                    for(int i=0;i<items.size();i++){
                        ExpressItem item=items.get(i);
                        fragment.expressItems.add(item);
                    }
                    fragment.resultAdapter.updateItems(fragment.expressItems);
                    fragment.resultAdapter.notifyDataSetChanged();
                    fragment.listView.setPullLoadEnable(hasmore);
                }
                // Load-more appends after the existing items. For example, 20 items plus the page
                // from offset 20 gives 40, and hasmore decides whether another pull is offered.
                if(fragment.loadingMore){
                    fragment.loadingMore=false;
                    for(int i=0;i<items.size();i++){
                        ExpressItem item=items.get(i);
                        fragment.expressItems.add(item);
                    }
                    fragment.resultAdapter.updateItems(fragment.expressItems);
                    fragment.resultAdapter.notifyDataSetChanged();
                    fragment.listView.setPullLoadEnable(hasmore);
                }
            }
        }
    }
}
