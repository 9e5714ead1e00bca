/* Stand-in for the AndEngine GLES2 engine: only the members this project calls. */
package org.andengine.engine.options.resolutionpolicy;

/** Nothing is rendered, so the ratio the policy would keep is not kept. */
public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
