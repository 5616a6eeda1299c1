/*
 * Empty marker tying Hilt's component tree to MoneyMentorApplication through OriginatingElement.
 */
package com.welvavan.moneymentor;

import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = MoneyMentorApplication.class
)
public final class MoneyMentorApplication_ComponentTreeDeps {
}
