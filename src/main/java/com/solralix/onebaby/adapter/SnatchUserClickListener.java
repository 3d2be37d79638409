/*
 * Forwards a row tap to the SnatchUserAdapter's OnUserClickListener with the captured record, and
 * does nothing when no listener is set.
 */
package com.solralix.onebaby.adapter;

import android.view.View;

import com.solralix.onebaby.entity.LuckyRecord;

class SnatchUserClickListener implements View.OnClickListener{
	final SnatchUserAdapter adapter;
	final LuckyRecord user;
	SnatchUserClickListener(SnatchUserAdapter adapter,LuckyRecord user){
		this.adapter = adapter;
		this.user = user; 
	}

	@Override
	public void onClick(View v) {
		if(adapter.listener!=null){
			adapter.listener.onUserClick(user);
		}
	}

}
