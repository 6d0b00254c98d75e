/*
 * Relays connectivity callbacks to the owning service. A network becoming available and a network
 * being lost both call onNetworkChanged with that network, and any exception it throws is
 * discarded.
 */
package com.bratetix.commonapp.application;

import android.net.ConnectivityManager;
import android.net.Network;

class AppNetworkCallback extends ConnectivityManager.NetworkCallback {
    final AppService service;

    AppNetworkCallback(AppService service) {
        this.service = service;
    }

    @Override
    public void onAvailable(Network network) {
        try {
            service.onNetworkChanged(network);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLost(Network network) {
        try {
            service.onNetworkChanged(network);
        } catch (Exception e) {
        }
    }
}
