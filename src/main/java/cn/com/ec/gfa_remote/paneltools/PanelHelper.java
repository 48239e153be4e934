/*
 * Declares an empty final class with no fields or methods.
 */
package cn.com.ec.gfa_remote.paneltools;

public final class PanelHelper {
}
