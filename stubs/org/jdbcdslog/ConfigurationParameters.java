// Stand-in for jdbcdslog's ConfigurationParameters: keeps the slow-query threshold it is given.
package org.jdbcdslog;

public class ConfigurationParameters {

	public static long slowQueryThreshold;

	public static void setSlowQueryThreshold(long slowQueryThreshold) {
		ConfigurationParameters.slowQueryThreshold = slowQueryThreshold;
	}

}
