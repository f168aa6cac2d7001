/*
 * Shows the discover tab, whose two buttons each open a screen: one for nearby people and one for
 * adding friends again.
 */
package com.jaltavik.jaltavik.easechat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltavik.jaltavik.R;

/**
 * 发现: 附近的人、加回好友
 */
public class FindFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each listener starts a new activity from the host activity; the fragment keeps no state
        // between clicks.
        View view = inflater.inflate(R.layout.em_fragment_find, container, false);
        view.findViewById(R.id.near_people).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NearPeople.class));
            }
        });
        view.findViewById(R.id.add_friend_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddFriendAgain.class));
            }
        });
        return view;
    }
}
