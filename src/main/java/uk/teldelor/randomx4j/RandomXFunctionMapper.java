package uk.teldelor.randomx4j;

import com.sun.jna.FunctionMapper;
import com.sun.jna.NativeLibrary;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Maps each native method's Java name to its RandomX symbol, e.g. getFlags to randomx_get_flags.
 */
public class RandomXFunctionMapper implements FunctionMapper {
	@Override
	public String getFunctionName(NativeLibrary library, Method method) {
		// Locale.ROOT: a Turkish locale would lower-case the I of datasetItemCount to a dotless i.
		return "randomx_" + method.getName().replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ROOT);
	}
}
