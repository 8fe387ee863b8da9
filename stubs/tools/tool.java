package tools;

import com.mobilecn.utils.RequestHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Stand-in for the host application's tool class (not served by any registry): bean, text and
 * collection helpers, handing on to commons-beanutils for the bean work.
 */
public class tool {

	private static final Pattern PARAM = Pattern.compile("#(\\w+)#");

	/**
	 * 把from中可读且在to中可写的属性复制到to
	 */
	public static void copyProperties(Object from, Object to) {
		try {
			PropertyUtils.copyProperties(to, from);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 指定长度（至多32位）的随机串
	 */
	public static String getRandomUUID(int length) {
		return UUID.randomUUID().toString().replace("-", "").substring(0, length);
	}

	/**
	 * 把text中各#name#在request各范围中的值放入params（SQL的参数），找不到值的不放
	 */
	public static void fillParams(String text, HttpServletRequest request, Map params) {
		if (text == null) {
			return;
		}
		RequestHelper helper = new RequestHelper(request);
		Matcher matcher = PARAM.matcher(text);
		while (matcher.find()) {
			Object value = helper.getValueFromAllScopes(matcher.group(1));
			if (value != null) {
				params.put(matcher.group(1), value);
			}
		}
	}

	/**
	 * 按类名创建实例，不能创建时返回null
	 */
	public static Object createInstance(String className) {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按bean的属性property排序（稳定排序）
	 */
	public static void sortList(List list, String property, boolean descending) {
		Comparator comparator = new BeanComparator(property);
		Collections.sort(list, descending ? Collections.reverseOrder(comparator) : comparator);
	}

	public static void clear(Map map) {
		if (map != null) {
			map.clear();
		}
	}

	public static void clear(Collection collection) {
		if (collection != null) {
			collection.clear();
		}
	}

	/**
	 * bean的属性值，取不到时返回null
	 */
	public static Object getBeanPropertyValue(Object bean, String property) {
		try {
			return PropertyUtils.getProperty(bean, property);
		} catch (Exception e) {
			return null;
		}
	}

}
