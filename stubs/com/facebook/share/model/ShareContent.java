/*
 * Stand-in for the Facebook SDK's common type of shared content (a sign-in service, not served here).
 */
package com.facebook.share.model;

public abstract class ShareContent {
}
