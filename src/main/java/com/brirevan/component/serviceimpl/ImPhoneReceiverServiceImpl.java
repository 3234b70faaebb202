package com.brirevan.component.serviceimpl;

import com.brirevan.component.api.imphone.IImPhoneReceiverService;
import com.brirevan.component.api.imphone.listener.OnImReceiverListener;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IM接收消息服务
 */
public class ImPhoneReceiverServiceImpl implements IImPhoneReceiverService {

	private static final String TAG = "ImPhoneReceiverServiceImpl";
	/**
	 * Per-type listener lists, shared by all instances like the slot below; notifyType hands each
	 * message to the lists of its type. The map is not synchronized.
	 */
	private static Map<Integer, List<OnImReceiverListener>> listenerMap = new HashMap<Integer, List<OnImReceiverListener>>();

	/**
	 * A static single slot shared by all instances; registering again replaces it.
	 */
	private static OnImReceiverListener sOnImReceiverListener;

	@Override
	public void registerListener(OnImReceiverListener listener) {
		sOnImReceiverListener = listener;
	}

	/**
	 * Clears the slot only if it still holds the listener passed in.
	 */
	@Override
	public void unregisterListener(OnImReceiverListener listener) {
		if (sOnImReceiverListener == listener) {
			sOnImReceiverListener = null;
		}
	}

	@Override
	public void registerListener(int[] imTypes, OnImReceiverListener listener) {
		LogUtil.d(TAG, "register listener type: " + Arrays.toString(imTypes));
		// Null types or listener are ignored. The unregister method below has no such check.
		if(imTypes == null || listener == null)
			return ;
		for (int imType : imTypes) {
			registerListener(imType,listener);
		}
	}

	/**
	 * The same listener can be added twice for one type.
	 */
	private void registerListener(int imType, OnImReceiverListener listener) {
		if (listenerMap.containsKey(imType)) {
			listenerMap.get(imType).add(listener);
		}
		else {
			List<OnImReceiverListener> list = new ArrayList<OnImReceiverListener>();
			list.add(listener);
			listenerMap.put(imType, list);
		}
	}

	@Override
	public void unregisterListener(int[] imTypes,
			OnImReceiverListener listener) {
		LogUtil.d(TAG, "unregister listener types: " + Arrays.toString(imTypes));
		for (int imType : imTypes) {
			unregisterListener(imType,listener);
		}
	}

	/**
	 * Unknown types are ignored; List.remove drops only one matching entry.
	 */
	private void unregisterListener(int imType,
			OnImReceiverListener listener) {
		if (listenerMap.containsKey(imType)) {
			listenerMap.get(imType).remove(listener);
		}

	}

	/**
	 * Delivers to the listeners registered for the type, then to the single static listener; with
	 * no static listener that delivery is logged as dropped.
	 */
	public static void notifyType(int type,String data) {
		List<OnImReceiverListener> listeners = listenerMap.get(type);
		if (listeners != null) {
			for (OnImReceiverListener listener : new ArrayList<OnImReceiverListener>(listeners)) {
				listener.onReceiver(data);
			}
		}
		if (sOnImReceiverListener == null) {
			LogUtil.w(TAG, "sOnImReceiverListener is null.");
			return;
		}

		sOnImReceiverListener.onReceiver(data);
	}

}
