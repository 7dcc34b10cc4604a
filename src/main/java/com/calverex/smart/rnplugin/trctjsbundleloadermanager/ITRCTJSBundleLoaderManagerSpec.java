package com.calverex.smart.rnplugin.trctjsbundleloadermanager;


/** The module's methods as its JS spec declares them. */
public interface ITRCTJSBundleLoaderManagerSpec {

}
