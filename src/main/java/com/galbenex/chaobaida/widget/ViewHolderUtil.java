/*
 * Caches a row's child views by id in a SparseArray kept as the row's tag, so each id goes through
 * findViewById once per row; the row's tag has to be left to this cache.
 */
package com.galbenex.chaobaida.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的 ViewHolder：按 id 缓存子视图
 */
public class ViewHolderUtil {

	public static View get(View view, int id) {
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return child;
	}
}
