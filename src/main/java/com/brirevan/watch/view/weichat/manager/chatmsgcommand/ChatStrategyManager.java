/*
 * Resolves which IChatMsgStrategy handles a chat message, creating one instance per message type
 * by reflection only when first needed. At construction it loads a fixed list of strategy class
 * names, reads each class's ChatMsgTypeValue annotation and indexes the class under its msgType
 * and under its send and receive view types. Lookups by TextMessage, ChatMsg, view type or msgType
 * all go through createStrategy, which returns the instance cached under the annotation's msgType
 * or creates and caches a new one. A view-type lookup and a msgType lookup for the same class
 * therefore share one instance. Any lookup that finds no class, or fails to create one, returns an
 * unknown-type strategy.
 */
package com.brirevan.watch.view.weichat.manager.chatmsgcommand;

import android.support.annotation.NonNull;
import android.util.Pair;
import android.util.SparseArray;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 专门管理各种[分析、收发处理]的策略管理类 策略被懒加载
 */
public class ChatStrategyManager
{
	
	private static final String TAG = "ChatStrategyManager";



	/**
	 * Holder class: the JVM initializes it, and so builds the single manager, only on the first
	 * getInstance call. Class initialization makes that creation happen once across threads.
	 */
	private static class SingleInstance{
		private final static ChatStrategyManager instance = new ChatStrategyManager();

	}

	public static ChatStrategyManager getInstance() {
		return SingleInstance.instance;
	}


	/** 按消息类型分 */
	private SparseArray<Pair<Class<IChatMsgStrategy>, ChatMsgTypeValue>> strategyClassByMsgType;

	/** 按view type分 */
	private SparseArray<Pair<Class<IChatMsgStrategy>, ChatMsgTypeValue>> strategyClassByViewType;

	/** 缓存值，按消息类型 */
	private SparseArray<IChatMsgStrategy> strategyCache = new SparseArray<>();



	public ChatStrategyManager() {
		try {
			// initStrategies must run before any lookup, since every get method dereferences the
			// two class maps it creates.
			initStrategies();
		} catch (ClassNotFoundException e) {
			LogUtil.e(TAG, e);
		}
	}

	/**
	 * Stores the instance only when the key equals the strategy's own getMsgType. On a mismatch it
	 * logs and caches nothing, so every later lookup under that key builds a fresh instance.
	 */
	private synchronized void cacheStrategy(int key,IChatMsgStrategy iChatMsgStrategy) {
		if (key != iChatMsgStrategy.getMsgType()) {
			LogUtil.e(TAG," msgType!=iChatMsgStrategy.getMsgType() ");
		} else {
			LogUtil.d(TAG," msgType: "+key+" iChatMsgStrategy:"+ iChatMsgStrategy);
			strategyCache.put(key,iChatMsgStrategy);
		}
	}


	private IChatMsgStrategy getCachedStrategy(int type) {
		return strategyCache.get(type);
	}

	/**
	 *	创建 msgType 类型的 IChatMsgStrategy
	 *
	 * @param msgTypeClz
	 * @return
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	private IChatMsgStrategy createStrategy(Class<IChatMsgStrategy> msgTypeClz, ChatMsgTypeValue typeValue) throws
			InstantiationException, IllegalAccessException {
		// The cache is keyed by the annotation's msgType, not by the class, so two classes
		// annotated with the same msgType would share whichever instance was cached first.
		IChatMsgStrategy iChatMsgStrategy = getCachedStrategy(typeValue.msgType());
		if (iChatMsgStrategy == null) {
			// Reflection needs an accessible no-argument constructor; otherwise
			// InstantiationException or IllegalAccessException reaches the caller, which logs it
			// and falls back.
			iChatMsgStrategy = msgTypeClz.newInstance();

			cacheStrategy(typeValue.msgType(),iChatMsgStrategy);
		}

		return iChatMsgStrategy;
	}

	public IChatMsgStrategy getStrategy(TextMessage msg) {

		// 新的消息类型按 msgNewType 查找
		if(msg.getMsgNewType() >= 5) {
			// Only msgNewType values of 5 or more are looked up here. If no class is registered or
			// creation throws, control falls through to the textMsgType switch below instead of
			// returning.
			Pair<Class<IChatMsgStrategy>, ChatMsgTypeValue> pair = strategyClassByMsgType.get(msg.getMsgNewType());
			if (pair != null) {
				try {
					return createStrategy(pair.first, pair.second);
				} catch (InstantiationException e) {
					LogUtil.e(TAG, e);
				} catch (IllegalAccessException e) {
					LogUtil.e(TAG, e);
				} catch (Exception e) {
					LogUtil.e(TAG, e);
				}
			}
		}

		// Routing by textMsgType: 0 resolves the TEXT strategy, 1 the EMOJI strategy, 2 the HINT
		// strategy, and anything else the unknown strategy. For example, msgNewType 3 with
		// textMsgType 1 skips the first lookup and returns the EMOJI instance.
		switch (msg.getTextMsgType()) {
			//文字
			case 0:
				Pair<Class<IChatMsgStrategy>, ChatMsgTypeValue> pair = strategyClassByMsgType.get(ChatMsgType.MsgType.TEXT);
				if(pair != null) {
					ChatMsgTypeValue value = pair.second;
					// 判断 如果需要独立成 自己view的情况，
					if (msg.getShowType() == ChatMsgType.TextMsgShowType.HINT_MSG) {
						// Hint-styled text bypasses reflection and uses a directly constructed
						// StrategyHintTypeMsg cached under HINT. This branch is reached only when
						// a TEXT class is registered, because it sits inside that pair check.
						IChatMsgStrategy iChatMsgStrategy = getCachedStrategy(ChatMsgType.MsgType.HINT);
						if (iChatMsgStrategy == null) {
							iChatMsgStrategy = new StrategyHintTypeMsg();
							cacheStrategy(ChatMsgType.MsgType.HINT, iChatMsgStrategy);
						}
						return iChatMsgStrategy;
					} else {
						try {
							return createStrategy(pair.first, value);
						} catch (InstantiationException e) {
							LogUtil.e(TAG, e);
						} catch (IllegalAccessException e) {
							LogUtil.e(TAG, e);
						} catch (Exception e) {
							LogUtil.e(TAG, e);
						}
					}
				}
				break;
			//语音
			case 1:
				pair = strategyClassByMsgType.get(ChatMsgType.MsgType.EMOJI);
				if (pair != null) {
					ChatMsgTypeValue value = pair.second;
					try {
						return createStrategy(pair.first, value);
					} catch (InstantiationException e) {
						LogUtil.e(TAG, e);
					} catch (IllegalAccessException e) {
						LogUtil.e(TAG, e);
					} catch (Exception e) {
						LogUtil.e(TAG, e);
					}
				}
				break;
			//图片
			case 2:
				pair = strategyClassByMsgType.get(ChatMsgType.MsgType.HINT);
				if (pair != null) {
					ChatMsgTypeValue value = pair.second;
					try {
						return createStrategy(pair.first, value);
					} catch (InstantiationException e) {
						LogUtil.e(TAG, e);
					} catch (IllegalAccessException e) {
						LogUtil.e(TAG, e);
					} catch (Exception e) {
						LogUtil.e(TAG, e);
					}
				}
				break;

			default:
				break;
		}

		// Reached when the matching case finds no registered class or creation fails.
		return getUnknownStrategy();
	}

	public IChatMsgStrategy getStrategyForChatMsg(ChatMsg chatMsg) {
		return getStrategyByMsgType(chatMsg.getMsgType());
	}


	public IChatMsgStrategy getStrategyByViewType(int viewType) {
		// Send and receive view types both map to the same class, so either one returns the
		// instance cached under that class's msgType.
		Pair<Class<IChatMsgStrategy>, ChatMsgTypeValue> pair = strategyClassByViewType.get(viewType);
		if (pair != null) {
			try {
				return createStrategy(pair.first, pair.second);
			} catch (InstantiationException e) {
				LogUtil.e(TAG, e);
			} catch (IllegalAccessException e) {
				LogUtil.e(TAG, e);
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
		}

		return getUnknownStrategy();
	}

	public IChatMsgStrategy getStrategyByMsgType(int msgType){
		Pair<Class<IChatMsgStrategy>, ChatMsgTypeValue> pair = strategyClassByMsgType.get(msgType);
		if (pair != null) {
			try {
				return createStrategy(pair.first, pair.second);
			} catch (InstantiationException e) {
				LogUtil.e(TAG, e);
			} catch (IllegalAccessException e) {
				LogUtil.e(TAG, e);
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
		}
		return getUnknownStrategy();
	}

	@NonNull private IChatMsgStrategy getUnknownStrategy() {
		// Builds a new instance on every call without consulting the cache, and replaces the
		// UNKNOWN cache entry when its getMsgType equals UNKNOWN.
		StrategyUnknownTypeMsg iChatMsgStrategy = new StrategyUnknownTypeMsg();
		cacheStrategy(ChatMsgType.MsgType.UNKNOWN, iChatMsgStrategy);
		return iChatMsgStrategy;
	}


	private void initStrategies() throws ClassNotFoundException {
		LogUtil.d(TAG, "start init strategy .");
		// These are initial capacities only; SparseArray grows as entries are added.
		strategyClassByMsgType = new SparseArray<>(10);
		strategyClassByViewType = new SparseArray<>(20);
		// 解析
		collectStrategyClasses();
		LogUtil.d(TAG, String.format(Locale.getDefault(),
				"mStrategyClassListByMsgType MsgType count:%d   MsgViewType count:%d  data:%s",
				strategyClassByMsgType.size(), strategyClassByViewType.size(), strategyClassByMsgType));
	}

	private void registerStrategies(List<String> strategyClasses) throws ClassNotFoundException {
		// 注册
		for (String classNamePath : strategyClasses) {
			// A class name that cannot be loaded throws out of the loop, so classes after it in
			// the list are not registered.
			Class<?> aClass = Class.forName(classNamePath);
			// Classes without ChatMsgTypeValue are skipped and cannot be reached through any
			// lookup.
			if (aClass != null&& aClass.isAnnotationPresent(ChatMsgTypeValue.class)) {
				LogUtil.d("------forName:" + classNamePath);
				ChatMsgTypeValue typeValue = aClass.getAnnotation(ChatMsgTypeValue.class);
				// put replaces an existing entry, so when two classes share a msgType or a view
				// type, the one later in the list wins.
				strategyClassByMsgType.put(typeValue.msgType(), new Pair(aClass, typeValue));
				strategyClassByViewType.put(typeValue.msgViewTypeForSend(),new Pair(aClass,typeValue));
				strategyClassByViewType.put(typeValue.msgViewTypeForReceive(),new Pair(aClass,typeValue));
			}
		}
	}



	private void collectStrategyClasses(){
		List<String> strategyClasses = new ArrayList<>();

		// Names are built from this package plus each simple name, so every listed strategy must
		// live in the same package as StrategyChatLocationTypeMsg.
		String name = StrategyChatLocationTypeMsg.class.getPackage().getName()+".";
		strategyClasses.add(name + StrategyUnknownTypeMsg.class.getSimpleName());
		strategyClasses.add(name + StrategyHintTypeMsg.class.getSimpleName());
		strategyClasses.add(name + StrategyTextTypeMsg.class.getSimpleName());
		strategyClasses.add(name + StrategyVoiceTypeMsg.class.getSimpleName());
		strategyClasses.add(name + StrategyEmojiTypeMsg.class.getSimpleName());
		strategyClasses.add(name + StrategyVideoTypeMsg.class.getSimpleName());
		strategyClasses.add(name + StrategyPhotoTypeMsg.class.getSimpleName());
		strategyClasses.add(name + StrategyChatLocationTypeMsg.class.getSimpleName());


		try {
			registerStrategies(strategyClasses);
		} catch (ClassNotFoundException e) {
			// The exception is caught here, so the constructor's own catch never receives it, and
			// the maps keep whatever was registered before the failure.
			LogUtil.e(TAG, e);
		}

	}



}
