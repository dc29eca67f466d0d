/*
 * Holds one access path with its own record and query switches.
 */
package bap.core.domain.log.config;

import lombok.Data;

@Data
public class LogAccessConfig {

	private String accPath;

	private Boolean isRecord;

	private Boolean isQuery;

}
