package com.stripe.cots.aidlservice

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.s.s.CotsServiceHandlerFactory
import com.s.s.CotsServiceHandlerMapperFactory
import com.s.s.CotsServiceImplFactory
import com.s.service.SingletonService
import com.s.service.SingletonServiceFactory
import com.s.t.CotsServiceController
import com.stripe.core.aidlrpcserver.AidlRpcBinder
import com.stripe.sentry.http.ErrorReporter
import dagger.internal.DoubleCheck
import javax.inject.Provider

/**
 * The program's start: the reader service that other apps bind to. It wires the service once, as a
 * generated component would (one controller, handler, mapper and impl, SingletonService bound as the
 * controller), and hands each bound caller a binder to [CotsServiceImpl.call].
 */
class CotsRpcService : Service() {
    private lateinit var binder: AidlRpcBinder

    override fun onCreate() {
        super.onCreate()
        val singleton = DoubleCheck.provider<SingletonServiceFactory, SingletonService>(SingletonServiceFactory.getFactory())
        singleton.get().context = applicationContext
        val reporter = ErrorReporter()
        val reporters = Provider<ErrorReporter> { reporter }
        val handlers = DoubleCheck.provider<CotsServiceHandlerFactory, CotsServiceHandler>(
            CotsServiceHandlerFactory.create(Provider<CotsServiceController> { singleton.get() }, reporters))
        val mappers = DoubleCheck.provider<CotsServiceHandlerMapperFactory, CotsServiceHandlerMapper>(
            CotsServiceHandlerMapperFactory.create(handlers))
        binder = AidlRpcBinder(CotsServiceImplFactory.create(mappers, reporters).get()::call)
    }

    override fun onBind(intent: Intent): IBinder = binder
}
