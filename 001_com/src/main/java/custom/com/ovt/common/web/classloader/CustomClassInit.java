/*
 * Loads classes by name through the shared CustomClassLoader instance, passing
 * ClassNotFoundException on to the caller.
 */
package custom.com.ovt.common.web.classloader;

import com.briratra.common.web.classloader.CustomClassLoader;

/**
 * 获取自定义类加载器中的类的方法类
 */
public class CustomClassInit {

	/**
	 * 从本类加载器加载
	 */
	public Class<?> getClass(String name)throws ClassNotFoundException {
		return CustomClassLoader.getInstance().loadClass(name);
	}

}
