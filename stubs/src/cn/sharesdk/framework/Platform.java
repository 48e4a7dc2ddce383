/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform, a social platform such as
 * "WechatMoments". The stand-in offers no platforms, so none is ever created.
 */
package cn.sharesdk.framework;

public abstract class Platform {

	public abstract String getName();
}
