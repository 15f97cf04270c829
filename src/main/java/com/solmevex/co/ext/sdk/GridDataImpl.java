/*
 * Grid data reuses list data unchanged, since both use the dt layout.
 */
package com.solmevex.co.ext.sdk;

public class GridDataImpl extends ListDataImpl implements KqcoGridData {
}
