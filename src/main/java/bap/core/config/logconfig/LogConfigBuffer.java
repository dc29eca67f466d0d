/*
 * Keeps one shared copy of the global log settings plus per-access-path and per-entity overrides,
 * and answers whether a path should be logged or query-monitored and whether an entity's
 * operations should be logged. init must run with a non-null LogConfig before any map-based
 * method, since the maps stay null until then. Overrides win; without one, the global "all" flags
 * decide.
 */
package bap.core.config.logconfig;

import bap.core.domain.log.config.LogAccessConfig;
import bap.core.domain.log.config.LogConfig;
import bap.core.domain.log.config.LogOperateConfig;
import bap.core.enums.LogQueryScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import runtime.context.AccessPathKeys;

import org.jdbcdslog.ConfigurationParameters;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志配置缓冲器
 *
 */
public enum LogConfigBuffer {

	INSTANCE;

	private Logger logger = LoggerFactory.getLogger("initLCB");

	private LogConfig lc;

	private Map<String, LogAccessConfig> lacMap;

	private Map<String, LogOperateConfig> locMap;

	/**
	 * Replaces all state only when lc is non-null; otherwise earlier state stays and the lists are
	 * ignored. Duplicate keys keep the last entry.
	 */
	public void init(LogConfig lc, List<LogAccessConfig> lacs, List<LogOperateConfig> locs) {
		try {
			if (lc != null) {

				this.lc = lc;

				lacMap = new HashMap<>();
				for (LogAccessConfig lac : lacs) {
					lacMap.put(lac.getAccPath(), lac);
				}

				locMap = new HashMap<>();
				for (LogOperateConfig loc : locs) {
					locMap.put(loc.getEntity(), loc);
				}

				// 监控慢查询时间阀值
				ConfigurationParameters.setSlowQueryThreshold(this.lc.getSlowThreshold());
			}
		} finally {
			// Runs even if building the maps throws, logging null when no config was ever set.
			logger.info("初始化日志配置完成： {}", this.lc == null ? null : this.lc.toJSONString());
		}
	}

	public LogConfig getLC() {
		return lc;
	}

	public List<LogAccessConfig> getLACs() {
		return new ArrayList<>(lacMap.values());
	}

	public List<LogOperateConfig> getLOCs() {
		return new ArrayList<>(locMap.values());
	}

	public LogAccessConfig getLAC(String accPath) {
		return lacMap.get(accPath);
	}

	public LogAccessConfig getLAC4CurrentAccessPath() {
		return lacMap.get(AccessPathKeys.getString("#access_path"));
	}

	public void putLAC(LogAccessConfig lac) {
		lacMap.put(lac.getAccPath(), lac);
	}

	public void delLAC(LogAccessConfig lac) {
		// Removes by the stored key only when an equal config is present, so a config not held
		// here removes nothing.
		if (lacMap.containsValue(lac)) {
			lacMap.remove(lac.getAccPath());
		}
	}

	public boolean containLAC(LogAccessConfig lac) {
		return lacMap.containsValue(lac);
	}

	/**
	 * Example: access logging on, no override for a path gives isAccessAll; an override with
	 * isRecord false gives false even when isAccessAll is true.
	 */
	public boolean isRecord4AccessPath(String accPath) {
		if (lc != null && lc.getIsAccess()) {// 如果启动了日志
			LogAccessConfig lac = getLAC(accPath);
			if (lac == null) {
				return lc.getIsAccessAll();
			} else {
				return lac.getIsRecord();
			}
		}
		return false;
	}

	public boolean isRecord4CurrentAccessPath() {
		// Concatenation turns a missing path into the string "null", so the lookup never receives
		// null.
		return isRecord4AccessPath(AccessPathKeys.getString("#access_path") + "");
	}

	/**
	 * Under ACCESS scope only an override with isQuery true returns true; there is no global
	 * fallback, and other scopes give false.
	 */
	public boolean isQuery4AccessPath(String accPath) {
		if (lc != null && lc.getIsQuery()) {// 如果启动了查询监控
			LogQueryScope queryScope = lc.getQueryScope();
			if (queryScope == LogQueryScope.ALL) {// 监控全部查询
				return true;
			} else if (queryScope == LogQueryScope.ACCESS) {// 按接口
				LogAccessConfig lac = getLAC(accPath);
				if (lac != null) {// 配置有
					if (lac.getIsQuery()) {// 且为监控
						return lac.getIsQuery();
					}
				}
			}
		}
		return false;
	}

	public boolean isQuery4CurrentAccessPath() {
		return isQuery4AccessPath(AccessPathKeys.getString("#access_path") + "");
	}

	public LogOperateConfig getLOC(String entity) {
		return locMap.get(entity);
	}

	public void putLOC(LogOperateConfig loc) {
		locMap.put(loc.getEntity(), loc);
	}

	public void delLOC(LogOperateConfig loc) {
		if (locMap.containsValue(loc)) {
			locMap.remove(loc.getEntity());
		}
	}

	public boolean containLOC(LogOperateConfig loc) {
		return locMap.containsValue(loc);
	}

	/**
	 * Same override-then-global rule as for access paths, keyed by entity.
	 */
	public boolean isRecord4Entity(String entity) {
		if (lc != null && lc.getIsOperate()) {// 如果启动了日志
			LogOperateConfig loc = getLOC(entity);
			if (loc == null) {
				return lc.getIsOperateAll();
			} else {
				return loc.getIsRecord();
			}
		}
		return false;
	}

}
