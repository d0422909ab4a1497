/*
 * Guice wiring that maps each server interface to one implementation: ConfigStore to
 * SharedPreferencesConfigStore, ServerClient to ServerClientImpl, and ServerApi to
 * RemoteApiService. No scope is set here.
 */
package com.talvetor.guahao.module;

import com.google.inject.AbstractModule;
import com.talvetor.guahao.server.api.ConfigStore;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.api.ServerClient;
import com.talvetor.guahao.server.impl.RemoteApiService;
import com.talvetor.guahao.server.impl.ServerClientImpl;
import com.talvetor.guahao.server.impl.SharedPreferencesConfigStore;

public class GuahaoModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(ConfigStore.class).to(SharedPreferencesConfigStore.class);
        bind(ServerClient.class).to(ServerClientImpl.class);
        bind(ServerApi.class).to(RemoteApiService.class);
    }
}
