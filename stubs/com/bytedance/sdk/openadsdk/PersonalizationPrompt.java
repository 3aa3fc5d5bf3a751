// Stand-in for the Pangle ad SDK (not served), serving blank ads: the personalised-ads entry of the dislike info
// (the callers only hold it).
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
}
