package com.calverex.smart.commonbiz.relation.api;

/** Takes the injector that fetches and watches the relations. */
public interface IRelationInject {
    void inject(IRelationInjector injector);
}
