/*
 * Holds one entity name with a switch for recording its operations.
 */
package bap.core.domain.log.config;

import lombok.Data;

@Data
public class LogOperateConfig {

	private String entity;

	private Boolean isRecord;

}
