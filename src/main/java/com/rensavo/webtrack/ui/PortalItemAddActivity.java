/*
 * Adds no members; add screens use the edit base class unchanged.
 */
package com.rensavo.webtrack.ui;

public abstract class PortalItemAddActivity<ItemType> extends PortalItemEditActivity<ItemType>
{
}
