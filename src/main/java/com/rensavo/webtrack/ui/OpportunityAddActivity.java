package com.rensavo.webtrack.ui;

/**
 * Used to add a new opportunity: with no HeaderID the edit screen loads the empty opportunity
 * for oid 0, and saving it creates the opportunity.
 */
public class OpportunityAddActivity extends OpportunityEditActivity 
{
}
