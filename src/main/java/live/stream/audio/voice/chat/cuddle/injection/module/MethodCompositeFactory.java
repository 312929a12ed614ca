/*
 * Dagger factory that produces a MethodChannelsManager by resolving eight MethodChannelRegister
 * providers and handing the results, in order, to FlutterModule.provideMethodChannelManager. Each
 * get() resolves all eight providers again and calls the module again, so whether channels are
 * shared depends on how those providers were built. The constructor, the fields, provide() and
 * create() all keep the same first-to-eighth order.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.flutter.method.MethodChannelRegister;
import live.stream.audio.voice.chat.cuddle.flutter.method.MethodChannelsManager;

/**
 * Gathers eight MethodChannelRegister providers into one MethodChannelsManager. All eight have the
 * same type, so only position tells them apart. Swapping two in the constructor or create() still
 * compiles but hands the module the wrong channel for that slot.
 */
public final class MethodCompositeFactory implements Factory<MethodChannelsManager> {
  private final FlutterModule module;

  private final Provider<MethodChannelRegister> firstHandler;

  private final Provider<MethodChannelRegister> secondHandler;

  private final Provider<MethodChannelRegister> thirdHandler;

  private final Provider<MethodChannelRegister> fourthHandler;

  private final Provider<MethodChannelRegister> fifthHandler;

  private final Provider<MethodChannelRegister> sixthHandler;

  private final Provider<MethodChannelRegister> seventhHandler;

  private final Provider<MethodChannelRegister> eighthHandler;

  /**
   * Stores the providers without resolving them, so no channel is built until get() or provide()
   * runs.
   */
  public MethodCompositeFactory(FlutterModule module, Provider<MethodChannelRegister> firstHandler, Provider<MethodChannelRegister> secondHandler, Provider<MethodChannelRegister> thirdHandler, Provider<MethodChannelRegister> fourthHandler, Provider<MethodChannelRegister> fifthHandler, Provider<MethodChannelRegister> sixthHandler, Provider<MethodChannelRegister> seventhHandler, Provider<MethodChannelRegister> eighthHandler) {
    this.module = module;
    this.firstHandler = firstHandler;
    this.secondHandler = secondHandler;
    this.thirdHandler = thirdHandler;
    this.fourthHandler = fourthHandler;
    this.fifthHandler = fifthHandler;
    this.sixthHandler = sixthHandler;
    this.seventhHandler = seventhHandler;
    this.eighthHandler = eighthHandler;
  }

  @Override
  public MethodChannelsManager get() {
    return provide();
  }

  public MethodChannelsManager provide() {
    // Java evaluates the arguments left to right, so the providers resolve first to eighth. If the
    // fifth throws, the first four have already been resolved and the module is never called. A
    // null manager from the module throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(module.provideMethodChannelManager(firstHandler.get(), secondHandler.get(), thirdHandler.get(), fourthHandler.get(), fifthHandler.get(), sixthHandler.get(), seventhHandler.get(), eighthHandler.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only wraps the constructor. It returns the Factory interface type, so callers hold no
   * reference to this concrete class.
   */
  public static Factory<MethodChannelsManager> create(FlutterModule module, Provider<MethodChannelRegister> firstHandler, Provider<MethodChannelRegister> secondHandler, Provider<MethodChannelRegister> thirdHandler, Provider<MethodChannelRegister> fourthHandler, Provider<MethodChannelRegister> fifthHandler, Provider<MethodChannelRegister> sixthHandler, Provider<MethodChannelRegister> seventhHandler, Provider<MethodChannelRegister> eighthHandler) {
    return new MethodCompositeFactory( module,  firstHandler,  secondHandler,  thirdHandler,  fourthHandler,  fifthHandler,  sixthHandler,  seventhHandler,  eighthHandler);
  }
}
