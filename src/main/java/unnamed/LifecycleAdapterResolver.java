/*
 * Decides, per observer class, whether lifecycle events go through generated adapter constructors
 * (result 2) or not (result 1), caching each answer in two shared static maps. resolveCallType
 * first looks for a generated class named after the observer. Failing that, a class with
 * OnLifecycleEvent methods resolves to 1; otherwise the adapters of its LifecycleObserver
 * superclass and interfaces are resolved recursively and combined. newAdapterInstance then builds
 * an adapter from one stored constructor.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class LifecycleAdapterResolver
{
	public static final HashMap callTypeCache = new HashMap();
	public static final HashMap classToAdapters = new HashMap();
	
	/**
	 * Returns 2 when the class is served by adapter constructors, which are then stored in
	 * classToAdapters, and 1 otherwise. Each result is memoized per class in callTypeCache, including
	 * results reached by recursion.
	 */
	public static int resolveCallType(Class klass)
	{
		Integer entry = (Integer) callTypeCache.get(klass);
		if (entry != null) return entry.intValue();
	
		int callType = 1;
		// Anonymous and local classes have no canonical name, so no adapter name can be built and
		// they are cached as 1.
		if (klass.getCanonicalName() == null)
		{
			callTypeCache.put(klass, callType);
			return callType;
		}
	
        Constructor adapterCtor = null;
        try
		{
            Class observerClass = klass;
            Package classPackage = observerClass.getPackage();
            String canonicalName = observerClass.getCanonicalName();
            String packageName;
			if (classPackage == null) packageName = "";
			else packageName = classPackage.getName();
	        String adapterName;
			if (!packageName.isEmpty())
			{
			    // Strips the package prefix and its dot, e.g. com.example.Outer.Inner in package
			    // com.example gives Outer.Inner, which then becomes Outer_Inner_LifecycleAdapter.
			    adapterName = canonicalName.substring(packageName.length() + 1);
			}
			else adapterName = canonicalName;
	
	        adapterName = Strings.replace(adapterName, ".", "_").concat("_LifecycleAdapter");
			Class generatedClass = Class.forName(packageName.length() != 0 ? packageName + '.' + adapterName : adapterName);
	        // The adapter must declare a constructor taking exactly the observer class; an adapter
	        // class without one is rethrown as a RuntimeException.
	        adapterCtor = generatedClass.getDeclaredConstructor(new Class[] { klass });
	        if (!adapterCtor.isAccessible()) adapterCtor.setAccessible(true);
        }
		catch (ClassNotFoundException e)
		{
            adapterCtor = null;
        }
		catch (NoSuchMethodException e)
		{
            throw new RuntimeException(e);
        }
	
        if (adapterCtor != null)
		{
            classToAdapters.put(klass, Collections.singletonList(adapterCtor));
            callTypeCache.put(klass, 2);
            return 2;
        }
	
		// A missing entry in this per-class map means the class has not yet been scanned for
		// OnLifecycleEvent methods.
		androidx.lifecycle.ClassesInfoCache infoCache = androidx.lifecycle.ClassesInfoCache.sInstance;
		HashMap hasLifecycleMethods = infoCache.mHasLifecycleMethods;
		Boolean hasMethods = (Boolean) hasLifecycleMethods.get(klass);
		if (hasMethods == null)
		{
			Method[] declaredMethods;
			// getDeclaredMethods fails when a method signature refers to a class absent at
			// runtime; this is reported as an IllegalArgumentException.
			try
			{
				declaredMethods = klass.getDeclaredMethods();
			}
			catch (NoClassDefFoundError e)
			{
				throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.", e);
			}
			for (Method method : declaredMethods)
			{
				// One annotated method is enough: method info is built from all declared methods
				// and the class resolves to 1.
				if (method.getAnnotation(androidx.lifecycle.OnLifecycleEvent.class) != null)
				{
					infoCache.createInfo(klass, declaredMethods);
					callTypeCache.put(klass, callType);
					return callType;
				}
			}
			// Recorded as false so later calls skip the scan and go straight to the supertype
			// checks.
			hasLifecycleMethods.put(klass, Boolean.FALSE);
		}
		else if (hasMethods)
		{
			callTypeCache.put(klass, callType);
			return callType;
		}
	
        Class supercls = klass.getSuperclass();
        Object adapterConstructors = null;
        // Only LifecycleObserver supertypes take part; if any of them resolves to 1, this class
        // does too.
        if (supercls != null && LifecycleObserver.class.isAssignableFrom(supercls))
		{
            if (resolveCallType(supercls) == 1)
			{
                callType = 1;
                callTypeCache.put(klass, 1);
                return callType;
            }
	
            // The superclass resolved to 2, so classToAdapters holds its list. The list is copied so
            // that cached entry is never modified.
            adapterConstructors = new ArrayList((Collection)classToAdapters.get(supercls));
        }
	
		// Each observer interface appends its constructors after the superclass's; e.g. a
		// superclass with one and two interfaces with one each give a list of three.
		for (Class interfaceClass : klass.getInterfaces())
		{
			if (interfaceClass != null && LifecycleObserver.class.isAssignableFrom(interfaceClass))
			{
                if (resolveCallType(interfaceClass) == 1)
				{
					callType = 1;
                    callTypeCache.put(klass, 1);
                    return callType;
                }
	
                if (adapterConstructors == null)
                    adapterConstructors = new ArrayList();
	
                ((List)adapterConstructors).addAll((Collection)classToAdapters.get(interfaceClass));
            }
        }
	
        // Non-null only when at least one observer supertype was found and every one resolved to
        // 2.
        if (adapterConstructors != null)
		{
            classToAdapters.put(klass, (List)adapterConstructors);
            callTypeCache.put(klass, 2);
            return 2;
        }
	
		callTypeCache.put(klass, callType);
		return callType;
    }
	
    /**
     * Creates an adapter for the observer, wrapping any reflective failure in an unchecked
     * RuntimeException.
     */
    public static androidx.lifecycle.GeneratedAdapter newAdapterInstance(Constructor constructor, Object observer)
	{
		try
		{
			return (androidx.lifecycle.GeneratedAdapter)constructor.newInstance(observer);
		}
		catch (IllegalAccessException e)
		{
		    throw new RuntimeException(e);
		}
		catch (InstantiationException e)
		{
		    throw new RuntimeException(e);
		}
		catch (InvocationTargetException e)
		{
		    throw new RuntimeException(e);
		}
	}
}
