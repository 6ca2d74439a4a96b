/*
 * Base fragment that inflates the subclass layout, hands it to initialViews for binding, and
 * offers view lookup, a loading spinner toggle taken from the host activity, and the stored
 * session string.
 */
package com.priratra.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priratra.R;
import com.priratra.utils.SpUtils;
import com.priratra.view.SpinnerLoader;

public abstract class BaseFragment extends Fragment {

	protected abstract int getLayoutId();

	protected abstract void initialViews(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState);

	protected View mView;
	protected SpinnerLoader mLoadPb;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mView is set before initialViews runs, so find works inside it.
		mView = inflater.inflate(getLayoutId(), null);
		initialViews(inflater,container,savedInstanceState);
		return mView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	protected <T> T find(Class<T> clazz, int id) {
		return mView != null ? clazz.cast(mView.findViewById(id)) : null;
	}

	/**
	 * 初始化界面控件
	 */
	protected void codingInit() {
		// The base class never calls this, and it searches the host activity's views, so the
		// fragment must be attached and that layout must hold the spinner.
		mLoadPb = (SpinnerLoader) getActivity().findViewById(R.id.notice_spinner_loading);
	}

	/**
	 * 显示加载框
	 */
	protected void codingTo(boolean isClean) {
		if (isClean) {
			mLoadPb.setVisibility(View.VISIBLE);
		} else {
			mLoadPb.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取登录后Uid
	 */
	public String getUid(){
		return SpUtils.getString(getContext(), "SESSION_KEY","");
	}
}
