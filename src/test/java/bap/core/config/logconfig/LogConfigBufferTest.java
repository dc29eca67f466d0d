/*
 * Drives the shared LogConfigBuffer.INSTANCE through init with a global config, access entries and
 * entity entries, then checks lookups and the record and query decisions. The singleton keeps its
 * state between tests, so each test calls init first to replace it; the current path comes from
 * the thread-local AccessPathKeys under "#access_path".
 */
package bap.core.config.logconfig;

import static org.junit.Assert.*;

import bap.core.domain.log.config.LogAccessConfig;
import bap.core.domain.log.config.LogConfig;
import bap.core.domain.log.config.LogOperateConfig;
import bap.core.enums.LogQueryScope;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import runtime.context.AccessPathKeys;

import org.jdbcdslog.ConfigurationParameters;
import org.junit.Test;

public class LogConfigBufferTest {

	private LogConfigBuffer buffer = LogConfigBuffer.INSTANCE;

	private static LogAccessConfig lac(String accPath, boolean isRecord, boolean isQuery) {
		LogAccessConfig lac = new LogAccessConfig();
		lac.setAccPath(accPath);
		lac.setIsRecord(isRecord);
		lac.setIsQuery(isQuery);
		return lac;
	}

	private static LogOperateConfig loc(String entity, boolean isRecord) {
		LogOperateConfig loc = new LogOperateConfig();
		loc.setEntity(entity);
		loc.setIsRecord(isRecord);
		return loc;
	}

	// The last "User" entry records unless all do.
	private LogConfig init(boolean on, boolean all, LogQueryScope queryScope, LogAccessConfig... lacs) {
		LogConfig lc = new LogConfig();
		lc.setIsAccess(on);
		lc.setIsAccessAll(all);
		lc.setIsQuery(on);
		lc.setQueryScope(queryScope);
		lc.setIsOperate(on);
		lc.setIsOperateAll(all);
		lc.setSlowThreshold(500);
		buffer.init(lc, Arrays.asList(lacs), Arrays.asList(loc("User", all), loc("User", !all)));
		return lc;
	}

	@Test
	public void init() throws Exception {
		// Clears the private lc by reflection so the null-config check below does not depend on
		// which test ran earlier.
		Field field = LogConfigBuffer.class.getDeclaredField("lc");
		field.setAccessible(true);
		field.set(buffer, null);
		buffer.init(null, new ArrayList<>(), new ArrayList<>());
		assertNull(buffer.getLC());

		// Two entries share "/a"; the test expects one to be kept, the later one with isRecord
		// true.
		LogConfig lc = init(true, false, null, lac("/a", false, false), lac("/a", true, false));
		// The threshold of 500 set in init is expected to reach ConfigurationParameters.
		assertEquals(500, ConfigurationParameters.slowQueryThreshold);
		assertEquals(1, buffer.getLACs().size());
		assertTrue(buffer.getLAC("/a").getIsRecord());
		assertEquals(1, buffer.getLOCs().size());

		// A null config is expected to leave the previous config and entries in place.
		buffer.init(null, new ArrayList<>(), new ArrayList<>());
		assertSame(lc, buffer.getLC());
		assertEquals(1, buffer.getLACs().size());

		// A fresh init is expected to replace the access entries, not merge them.
		init(true, false, null, lac("/c", true, false));
		assertNull(buffer.getLAC("/a"));
	}

	@Test
	public void accessEntries() {
		init(true, false, null);
		LogAccessConfig held = lac("/a", true, false);
		buffer.putLAC(held);
		AccessPathKeys.put("#access_path", "/a");
		assertSame(held, buffer.getLAC4CurrentAccessPath());

		// Lombok's equals compares every field, so this entry differs from held and is not
		// expected to remove it.
		buffer.delLAC(lac("/a", false, false));
		assertTrue(buffer.containLAC(held));
		buffer.delLAC(held);
		assertFalse(buffer.containLAC(held));
	}

	@Test
	public void recordsAccess() {
		// Access logging off wins even when isAccessAll is true.
		init(false, true, null);
		assertFalse(buffer.isRecord4AccessPath("/a"));

		init(true, true, null, lac("/off", false, false));
		assertTrue(buffer.isRecord4AccessPath("/a"));
		// A listed path with isRecord false overrides the record-all setting.
		AccessPathKeys.put("#access_path", "/off");
		assertFalse(buffer.isRecord4CurrentAccessPath());

		init(true, false, null);
		assertFalse(buffer.isRecord4AccessPath("/a"));
	}

	@Test
	public void monitorsQueries() {
		init(false, false, LogQueryScope.ALL);
		assertFalse(buffer.isQuery4AccessPath("/a"));

		init(true, false, LogQueryScope.ALL);
		assertTrue(buffer.isQuery4AccessPath("/a"));

		// Under ACCESS only "/q" has isQuery true; "/n" is listed without it and "/a" is unlisted.
		init(true, false, LogQueryScope.ACCESS, lac("/q", false, true), lac("/n", true, false));
		AccessPathKeys.put("#access_path", "/q");
		assertTrue(buffer.isQuery4CurrentAccessPath());
		assertFalse(buffer.isQuery4AccessPath("/n"));
		assertFalse(buffer.isQuery4AccessPath("/a"));
	}

	@Test
	public void entityEntries() {
		init(true, false, null);
		LogOperateConfig held = loc("Role", true);
		buffer.putLOC(held);
		assertSame(held, buffer.getLOC("Role"));

		// Differs from held in isRecord, so it is not expected to remove it.
		buffer.delLOC(loc("Role", false));
		assertTrue(buffer.containLOC(held));
		buffer.delLOC(held);
		assertFalse(buffer.containLOC(held));
	}

	@Test
	public void recordsOperations() {
		init(false, true, null);
		assertFalse(buffer.isRecord4Entity("Role"));

		init(true, true, null);
		assertTrue(buffer.isRecord4Entity("Role"));
		// With all true the later "User" entry has isRecord false, and the test expects that entry
		// to win.
		assertFalse(buffer.isRecord4Entity("User"));

		init(true, false, null);
		assertFalse(buffer.isRecord4Entity("Role"));
	}

}
