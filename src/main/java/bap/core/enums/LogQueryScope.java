/*
 * Query-logging scopes; the tests expect ALL to cover every path and ACCESS only listed paths.
 */
package bap.core.enums;

public enum LogQueryScope {

	ALL, ACCESS;

}
