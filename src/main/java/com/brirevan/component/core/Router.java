/*
 * Holds static registries of component instances and service objects, plus parent-to-children
 * relations built from each component's dependency() call. Callers register components and
 * services first. init then adds RootComponent, gathers the relations and walks them depth-first
 * twice, calling configure on every reached component and then execute. Services are looked up by
 * their interface class through getService, and LIFE_CYCLE broadcasts lifecycle events to all
 * registered components.
 */
package com.brirevan.component.core;

import android.content.Context;

import com.brirevan.log.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组件依赖管理与数据分发
 */
public class Router {
    private static final String TAG = "Router";
    /**
     * Each entry links a class that others depend on to the classes that depend on it; init adds
     * RootComponent's entry.
     */
    private static List<Relation> relations = new ArrayList<>();
    /**
     * Holds one instance per component class; registering the same class again replaces the
     * instance.
     */
    private static Map<Class<? extends Component>, Component> components = new HashMap<>();
    /**
     * Keyed by service interface class; a second registerService call for the same key replaces
     * the first object.
     */
    private static Map<Class<?>, Object> services = new HashMap<>();
	/**
	 * Set only at the very end of init, after the configure and execute passes have finished.
	 */
	private static boolean isRegistered = false;

    /**
     * father is the class depended upon; childs are the classes that declared a dependency on it,
     * in the order their dependency() calls ran.
     */
    private static class Relation {
        Class<? extends Component> father;
        List<Class<? extends Component>> childs;
    }

	public static synchronized boolean isIsRegistered() {
		return isRegistered;
	}

	/**
	 * 主动注册组件
	 */
    public static void registerComponent(Class<?> comServiceClass) {
		try {
			// componentName must be a public static String field. Its value is a class name that
			// the helpers load and instantiate, and any failure along the way ends as a
			// RuntimeException.
			Field field = comServiceClass.getField("componentName");
			String className = (String) field.get(comServiceClass);
			LogUtil.i(TAG, "registerComponent: " + className);
			registerComponentWithClassPath(className);
		} catch (Exception e) {
			LogUtil.w(TAG, "registerComponent fail", e);
			throw new RuntimeException("get componentName failed.");
		}
	}

	private static void registerComponentWithClassPath(String path) {
		if (path == null) {
			throw new RuntimeException("classname is null.");
		}
		try {
			registerComponentWithClass((Class<? extends Component>) Class.forName(path));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void registerComponentWithClass(Class<? extends Component> componentClass) {
		try {
			// newInstance needs an accessible no-argument constructor, and the instance is created
			// at once during registration.
			components.put(componentClass, componentClass.newInstance());
		} catch (Exception e) {
			throw new RuntimeException("Component type error.");
		}
	}

	public static void registerService(Class<?> serviceClass, Object object) {
		LogUtil.i(TAG, "registerService: " + serviceClass.getName());
		services.put(serviceClass, object);
	}

    private static Component getComponent(Class<? extends Component> comClass) {
        return components.get(comClass);
    }

    /**
     * Returns the object registered under exactly this class key, cast unchecked to T. A missing
     * entry raises ComponentNotFoundException instead of returning null.
     */
    public static <T> T getService(Class<T> service) throws ComponentNotFoundException {
        Object o = null;
        try {
            o = services.get(service);
        } catch (ClassCastException e) {
            LogUtil.e(TAG, service + " not fond!", e);
        }
        if (o == null) {
            throw new ComponentNotFoundException(service + " not fond!");
        }
        return (T) o;
    }

    /**
     * 记录组件依赖关系
     *
     * @param fatherClass 要依赖的类
     * @param childClass  提供依赖的类
     */
    static void dependsOn(Class<? extends Component> fatherClass, Class<? extends Component> childClass) {
        // Appends the child to fatherClass's existing relation if one exists; otherwise creates a
        // new relation holding just this child.
        Relation relation = null;
        for (Relation rt : relations) {
            if (rt.father == fatherClass) {
                rt.childs.add(childClass);
                relation = rt;
                break;
            }
        }
        if (relation == null) {
            relation = new Relation();
            relation.father = fatherClass;
            relation.childs = new ArrayList<>();
            relation.childs.add(childClass);
            relations.add(relation);
        }
    }

	/**
	 * Router生命周期控制接口扩展
	 */
	public static LifeCycle LIFE_CYCLE = new LifeCycle() {
		@Override
		public void processStart() {
			// Iterates in HashMap order, so unlike init's traversal these broadcasts follow no
			// dependency order.
			for(Component component : components.values()) {
				component.processStart();
				LogUtil.i(TAG, "Component processStart: " + component.getClass().getSimpleName());
			}
		}

		@Override
		public void processEnd() {
			for(Component component : components.values()) {
				component.processEnd();
				LogUtil.i(TAG, "Component processEnd: " + component.getClass().getSimpleName());
			}
		}

		@Override
		public void accountInit(Object object) {
			for(Component component : components.values()) {
				component.accountInit(object);
				LogUtil.i(TAG, "Component accountInit: " + component.getClass().getSimpleName());
			}
		}

		@Override
		public void accountLogout(Object object) {
			for(Component component : components.values()) {
				component.accountLogout(object);
				LogUtil.i(TAG, "Component accountLogout: " + component.getClass().getSimpleName());
			}
		}
	};

    /**
     * 初始化
     *
     * @param initStartTime Lancher被调起的时间
     */
    public static void init(Context context, long initStartTime) {

        /** 注册RootComponent */
		registerComponentWithClass(RootComponent.class);

		/** 添加Root为大家族的老祖宗 */
		Relation root = new Relation();
        // The root relation starts empty, and the default dependency() calls below append to it.
        root.father = RootComponent.class;
        root.childs = new ArrayList<>();
        relations.add(root);

		/** 收集各组件的依赖关系 */
		for(Component component : components.values()) {
			LogUtil.i(TAG, "Component dependency: " + component.getClass().getSimpleName());
			// Must run after all registerComponent calls, because only components already in the
			// map declare relations. The order of siblings follows this HashMap iteration, and a
			// component whose dependency() records no relation is never configured or executed.
			component.dependency();
		}

		/** 配置调用 */
		deepTraverse(root, new Configure(context));

		/** 进入后台传递任务 */
		deepTraverse(root, new Execute());

		// Elapsed milliseconds from the caller-supplied start time to the end of both passes.
		long timeLong = System.currentTimeMillis() - initStartTime;

		LogUtil.i(TAG, "component init time:" + timeLong);

		isRegistered = true;
    }

    public static void clearAllListeners(){
        for(Component component : components.values()) {
            LogUtil.i(TAG, "Clear Component dependency: " + component.getClass().getName());
            component.clearAll();
        }
    }

    /**
     * 深度优先遍历
     *
     * @param relation 起始节点
     * @param scheduler 调度策略
     */
    private static void deepTraverse(Relation relation, Callback scheduler) {
		if (relation == null) {
			return;
		}

		// Visits this node's component, then each child in turn. A child with its own relation is
		// visited by the recursive call, and a child without one is visited here. Example: if B
		// keeps the default dependency and A depends on B, the relations are Root→[B] and B→[A],
		// so the walk visits Root, then B, then A.
		scheduler.accessComponent(getComponent(relation.father));
		for (Class rt : relation.childs) {
			Relation child = find(rt);
			if (child == null) {
				// Every class named in a relation must be registered, because getComponent returns
				// null for unknown classes and both callbacks call methods on the component.
				scheduler.accessComponent(getComponent(rt));
			}
			deepTraverse(child, scheduler);
		}
    }

    public interface Callback {
        void accessComponent(Component component);
    }

    public static class Configure implements Callback {
        private Context context;

        /**
         * The constructor is private, so only Router creates a Configure, using the context passed
         * to init.
         */
        private Configure(Context context) {
            this.context = context;
        }

        @Override
        public void accessComponent(Component component) {
			LogUtil.i(TAG, "Component configure: " + component.getClass().getSimpleName());
            component.configure(context);
        }
    }

    public static class Execute implements Callback {
        @Override
        public void accessComponent(Component component) {
			LogUtil.i(TAG, "Component execute: " + component.getClass().getSimpleName());
            component.execute();
        }
    }

    /**
     * Linear search by identity. It returns null when no component has declared a dependency on
     * comClass, which makes that class a leaf.
     */
    private static Relation find(Class<?> comClass) {
        Relation relation = null;
        for (Relation rt : relations) {
            if (rt.father == comClass) {
                relation = rt;
                break;
            }
        }
        return relation;
    }
}
