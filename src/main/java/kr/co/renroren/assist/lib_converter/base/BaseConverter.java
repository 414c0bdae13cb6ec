/*
 * Contract for converters that turn a raw reply into a message.
 */
package kr.co.renroren.assist.lib_converter.base;

public interface BaseConverter {
	public BaseMessage parser(Object msg);
}
