/*
 * Holds the global switches for access, query and operation logging, a query scope and a
 * slow-query threshold; toJSONString serializes the whole object with fastjson.
 */
package bap.core.domain.log.config;

import bap.core.enums.LogQueryScope;

import com.alibaba.fastjson.JSON;

import lombok.Data;

@Data
public class LogConfig {

	private Boolean isAccess = false;

	private Boolean isAccessAll = false;

	private Boolean isQuery = false;

	private Boolean isOperate = false;

	private Boolean isOperateAll = false;

	private LogQueryScope queryScope;

	private long slowThreshold;

	public String toJSONString() {
		return JSON.toJSONString(this);
	}

}
