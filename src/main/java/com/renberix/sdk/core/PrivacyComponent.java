package com.renberix.sdk.core;

/**
 * The privacy link component under the name the templates and its log messages use; it is an
 * {@link AdController}.
 */
public class PrivacyComponent extends AdController {
    public PrivacyComponent(ContainerPair views) {
        super(views);
    }
}
