package com.obvotix.jiaxin.profile.adapter;

import android.app.Activity;

import com.obvotix.jiaxin.profile.data.MemberInfo;
import com.mn.tiger.widget.recyclerview.TGRecyclerViewAdapter;

import java.util.List;

/**
 * The member list of MemberManagerActivity: one MemberViewHolder row a member.
 */
public class MemberRecyclerViewAdapter extends TGRecyclerViewAdapter<MemberInfo> {

    public MemberRecyclerViewAdapter(Activity activity, List<MemberInfo> items) {
        super(activity, items, MemberViewHolder.class);
    }
}
