/*
 * Marker type for parsed replies that converters return.
 */
package kr.co.renroren.assist.lib_converter.base;

public interface BaseMessage {
}
