/*
 * Builds and holds the object graph for the app with Dagger: a builder collects the application
 * and a persistence module, the constructor wires a chain of providers, and the inject methods
 * push those objects into the application, activities, fragments and helper classes. Ad manager,
 * session, tracking context, URL handler and mobile API are wrapped in DoubleCheck, so each is
 * created once and shared by everything this component injects. Activities and fragments are not
 * injected here directly; they reach per-class subcomponents through a class-keyed map of factory
 * providers that backs the DispatchingAndroidInjector. All shared state lives in the provider
 * fields, which must be set by initialize before any inject method runs.
 */
package com.elrito.techtoday.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.elrito.techtoday.AboutActivity;
import com.elrito.techtoday.AboutActivity_MembersInjector;
import com.elrito.techtoday.Application_MembersInjector;
import com.elrito.techtoday.BaseActivity_MembersInjector;
import com.elrito.techtoday.MainActivity;
import com.elrito.techtoday.MainActivity_MembersInjector;
import com.elrito.techtoday.SingleContentActivity;
import com.elrito.techtoday.SingleContentActivity_MembersInjector;
import com.elrito.techtoday.SplashActivity;
import com.elrito.techtoday.SplashActivity_MembersInjector;
import com.elrito.techtoday.di.ActivityBuilder_ProvideAboutActivityInjector.AboutActivitySubcomponent;
import com.elrito.techtoday.di.ActivityBuilder_ProvideMainActivityInjector.MainActivitySubcomponent;
import com.elrito.techtoday.di.ActivityBuilder_ProvideSingleContentActivityInjector.SingleContentActivitySubcomponent;
import com.elrito.techtoday.di.ActivityBuilder_ProvideSplashActivityInjector.SplashActivitySubcomponent;
import com.elrito.techtoday.di.FragmentBuilder_ProvideAdSlideFragmentInjector.AdSlideFragmentSubcomponent;
import com.elrito.techtoday.di.FragmentBuilder_ProvideContentSlideFragmentFragmentInjector.ContentSlideFragmentSubcomponent;
import com.elrito.techtoday.di.FragmentBuilder_ProvideFinalSlideFragmentInjector.FinalSlideFragmentSubcomponent;
import com.elrito.techtoday.di.FragmentBuilder_ProvideSlideFragmentInjector.SlideFragmentSubcomponent;
import com.elrito.techtoday.di.modules.session.Session;
import com.elrito.techtoday.di.modules.urlhandler.UrlHandler;
import com.elrito.techtoday.lib.util.TapLinkMovementMethod;
import com.elrito.techtoday.lib.util.TapLinkMovementMethod_MembersInjector;
import com.elrito.techtoday.services.consent.ConsentManagementEventReceiver;
import com.elrito.techtoday.services.mobileapi.MobileAPI;
import com.elrito.techtoday.slides.AdSlideFragment;
import com.elrito.techtoday.slides.AdSlideFragment_MembersInjector;
import com.elrito.techtoday.slides.ContentSlideFragment;
import com.elrito.techtoday.slides.ContentSlideFragment_MembersInjector;
import com.elrito.techtoday.slides.FinalSlideFragment;
import com.elrito.techtoday.slides.FinalSlideFragment_MembersInjector;
import com.elrito.techtoday.slides.SlideFragment;
import com.elrito.techtoday.slides.SlideFragment_MembersInjector;
import com.elrito.techtoday.slides.content.chunks.AdMobViewHolder;
import com.elrito.techtoday.slides.content.chunks.AdMobViewHolder_MembersInjector;
import com.elrito.techtoday.urbanairship.AutoPilot;
import com.elrito.techtoday.urbanairship.AutoPilot_MembersInjector;
import com.elrito.techtoday.urbanairship.UrlAction;
import com.elrito.techtoday.urbanairship.UrlAction_MembersInjector;
import com.elrito.techtoday.videoplayer.VideoTracker;
import com.elrito.techtoday.videoplayer.VideoTracker_MembersInjector;

import ad.loader.AdManager;
import app.tracking.EventManager;
import app.consent.ConsentLauncher;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import io.realm.Realm;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerApplicationComponent implements ApplicationComponent {
  // Kept, together with application below, so getContext can call the module method directly
  // without going through a provider.
  private final ApplicationModule applicationModule;

  private final Application application;

  // Held for direct, provider-free calls that build the consent receiver and the consent
  // preferences.
  private final ConsentManagementModule consentManagementModule;

  // Held so activity and fragment injectors can ask for a Realm straight from the module at
  // injection time instead of through a cached provider.
  private final PersistenceModule persistenceModule;

  // This and the seven factory-provider fields below feed the class-keyed injector map; each get
  // builds a new, stateless factory object.
  private Provider<SplashActivitySubcomponent.Factory> splashActivitySubcomponentFactoryProvider;

  private Provider<MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<SingleContentActivitySubcomponent.Factory> singleContentActivitySubcomponentFactoryProvider;

  private Provider<AboutActivitySubcomponent.Factory> aboutActivitySubcomponentFactoryProvider;

  private Provider<SlideFragmentSubcomponent.Factory> slideFragmentSubcomponentFactoryProvider;

  private Provider<AdSlideFragmentSubcomponent.Factory> adSlideFragmentSubcomponentFactoryProvider;

  private Provider<ContentSlideFragmentSubcomponent.Factory> contentSlideFragmentSubcomponentFactoryProvider;

  private Provider<FinalSlideFragmentSubcomponent.Factory> finalSlideFragmentSubcomponentFactoryProvider;

  // Wraps the instance passed to the builder so it can be handed to other factories as a Provider.
  private Provider<Application> applicationProvider;

  private Provider<Context> provideContextProvider;

  // Unscoped: every get calls the module again with a fresh Context, so nothing is cached here;
  // the ad manager and tracking context consume it.
  private Provider<SharedPreferences> provideConsentPreferencesProvider;

  private Provider<AdManager> provideAdManagerProvider;

  // Unscoped general preferences whose only consumer is the session factory.
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<Session> provideSessionProvider;

  private Provider<EventManager> provideTrackingContextProvider;

  private Provider<UrlHandler> provideUrlHandlerProvider;

  // Main and temp Realm providers are unscoped and only read by the mobile API factory; other
  // injection sites call the module methods directly.
  private Provider<Realm> provideMainRealmProvider;

  private Provider<Realm> provideTempRealmProvider;

  private Provider<MobileAPI> provideMobileApiProvider;

  private DaggerApplicationComponent(AdsModule adsModuleParam,
      ApplicationModule applicationModuleParam,
      ConsentManagementModule consentManagementModuleParam, MobileAPIModule mobileAPIModuleParam,
      PersistenceModule persistenceModuleParam, SessionModule sessionModuleParam,
      TrackingModule trackingModuleParam, UrlHandlerModule urlHandlerModuleParam,
      Application applicationParam) {
    // Module references are stored before initialize so direct helper calls such as getContext can
    // use them once the component exists.
    this.applicationModule = applicationModuleParam;
    this.application = applicationParam;
    this.consentManagementModule = consentManagementModuleParam;
    this.persistenceModule = persistenceModuleParam;
    // Every provider field is still null until this call, so no inject method may run before
    // construction finishes.
    initialize(adsModuleParam, applicationModuleParam, consentManagementModuleParam, mobileAPIModuleParam, persistenceModuleParam, sessionModuleParam, trackingModuleParam, urlHandlerModuleParam, applicationParam);

  }

  // Entry point for building the component; see Builder for which inputs are required.
  public static ApplicationComponent.Builder builder() {
    return new Builder();
  }

  // Wires the provider graph in dependency order: each create call receives the current value of a
  // provider field, so a field used before its own assignment would be passed as null and fail
  // only later, on first get.
  @SuppressWarnings("unchecked")
  private void initialize(final AdsModule adsModuleParam,
      final ApplicationModule applicationModuleParam,
      final ConsentManagementModule consentManagementModuleParam,
      final MobileAPIModule mobileAPIModuleParam,
      final PersistenceModule persistenceModuleParam, final SessionModule sessionModuleParam,
      final TrackingModule trackingModuleParam, final UrlHandlerModule urlHandlerModuleParam,
      final Application applicationParam) {
    // Anonymous providers rather than shared instances; a factory holds no state of its own and
    // reaches the outer component through its inner-class link.
    this.splashActivitySubcomponentFactoryProvider = new Provider<SplashActivitySubcomponent.Factory>() {
      @Override
      public SplashActivitySubcomponent.Factory get() {
        return new SplashActivitySubcomponentFactory();
      }
    };
    this.mainActivitySubcomponentFactoryProvider = new Provider<MainActivitySubcomponent.Factory>() {
      @Override
      public MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.singleContentActivitySubcomponentFactoryProvider = new Provider<SingleContentActivitySubcomponent.Factory>() {
      @Override
      public SingleContentActivitySubcomponent.Factory get() {
        return new SingleContentActivitySubcomponentFactory();
      }
    };
    this.aboutActivitySubcomponentFactoryProvider = new Provider<AboutActivitySubcomponent.Factory>() {
      @Override
      public AboutActivitySubcomponent.Factory get() {
        return new AboutActivitySubcomponentFactory();
      }
    };
    this.slideFragmentSubcomponentFactoryProvider = new Provider<SlideFragmentSubcomponent.Factory>() {
      @Override
      public SlideFragmentSubcomponent.Factory get() {
        return new SlideFragmentSubcomponentFactory();
      }
    };
    this.adSlideFragmentSubcomponentFactoryProvider = new Provider<AdSlideFragmentSubcomponent.Factory>() {
      @Override
      public AdSlideFragmentSubcomponent.Factory get() {
        return new AdSlideFragmentSubcomponentFactory();
      }
    };
    this.contentSlideFragmentSubcomponentFactoryProvider = new Provider<ContentSlideFragmentSubcomponent.Factory>() {
      @Override
      public ContentSlideFragmentSubcomponent.Factory get() {
        return new ContentSlideFragmentSubcomponentFactory();
      }
    };
    this.finalSlideFragmentSubcomponentFactoryProvider = new Provider<FinalSlideFragmentSubcomponent.Factory>() {
      @Override
      public FinalSlideFragmentSubcomponent.Factory get() {
        return new FinalSlideFragmentSubcomponentFactory();
      }
    };
    // InstanceFactory returns the same Application on every get; it is the root of the whole
    // chain.
    this.applicationProvider = InstanceFactory.<Application>create(applicationParam);
    // Context depends only on the application, so it comes first and feeds consent preferences,
    // preferences, ad manager, tracking and mobile API.
    this.provideContextProvider = ApplicationModule_ProvideContextFactory.create(applicationModuleParam, applicationProvider);
    this.provideConsentPreferencesProvider = ConsentManagementModule_ProvideConsentPreferencesFactory.create(consentManagementModuleParam, provideContextProvider);
    // DoubleCheck makes the ad manager a single instance: the first get runs the module with
    // context and consent preferences, later gets return that same object.
    this.provideAdManagerProvider = DoubleCheck.provider(AdsModule_ProvideAdManagerFactory.create(adsModuleParam, provideContextProvider, provideConsentPreferencesProvider));
    this.provideSharedPreferencesProvider = PersistenceModule_ProvideSharedPreferencesFactory.create(persistenceModuleParam, provideContextProvider);
    // Session is cached the same way; the URL handler below needs this field already set.
    this.provideSessionProvider = DoubleCheck.provider(SessionModule_ProvideSessionFactory.create(sessionModuleParam, provideSharedPreferencesProvider));
    this.provideTrackingContextProvider = DoubleCheck.provider(TrackingModule_ProvideTrackingContextFactory.create(trackingModuleParam, provideContextProvider, provideConsentPreferencesProvider));
    // Placed after the session provider because its factory takes provideSessionProvider as input.
    this.provideUrlHandlerProvider = DoubleCheck.provider(UrlHandlerModule_ProvideUrlHandlerFactory.create(urlHandlerModuleParam, provideSessionProvider));
    this.provideMainRealmProvider = PersistenceModule_ProvideMainRealmFactory.create(persistenceModuleParam);
    this.provideTempRealmProvider = PersistenceModule_ProvideTempRealmFactory.create(persistenceModuleParam);
    // The mobile API is a single cached instance even though the Realm providers it receives are
    // not cached.
    this.provideMobileApiProvider = DoubleCheck.provider(MobileAPIModule_ProvideMobileApiFactory.create(mobileAPIModuleParam, provideContextProvider, provideMainRealmProvider, provideTempRealmProvider));
  }

  // Parameter type is fully qualified because the imported Application is the platform class,
  // which is a different type from the app's own Application.
  @Override
  public void inject(com.elrito.techtoday.Application application) {
    injectApplication(application);
  }

  @Override
  public void inject(AutoPilot autoPilot) {
    injectAutoPilot(autoPilot);
  }

  @Override
  public void inject(UrlAction urlAction) {
    injectUrlAction(urlAction);
  }

  @Override
  public void inject(AdMobViewHolder adMobViewHolder) {
    injectAdMobViewHolder(adMobViewHolder);
  }

  @Override
  public void inject(VideoTracker videoTracker) {
    injectVideoTracker(videoTracker);
  }

  @Override
  public void inject(TapLinkMovementMethod method) {
    injectTapLinkMovementMethod(method);
  }

  // Builds a new receiver on every call, combining the two cached singletons with consent
  // preferences fetched directly from the module; each activity injector calls this once.
  private ConsentManagementEventReceiver getConsentManagementEventReceiver() {
    return ConsentManagementModule_ProvideConsentManagementEventReceiverFactory.provideConsentManagementEventReceiver(consentManagementModule, provideAdManagerProvider.get(), provideTrackingContextProvider.get(), getNamedSharedPreferences());
  }

  // Gives the application its dispatching injector plus the three shared singletons; since the
  // same cached providers serve activities and fragments, they see the same ad manager, session
  // and tracking objects.
  private com.elrito.techtoday.Application injectApplication(
      com.elrito.techtoday.Application instance) {
    // Without this the application could not resolve per-class injectors for activities and
    // fragments.
    dagger.android.DaggerApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    Application_MembersInjector.injectAdManager(instance, provideAdManagerProvider.get());
    Application_MembersInjector.injectSession(instance, provideSessionProvider.get());
    Application_MembersInjector.injectTrackingContext(instance, provideTrackingContextProvider.get());
    return instance;
  }

  private UrlAction injectUrlAction(UrlAction instance) {
    UrlAction_MembersInjector.injectUrlHandler(instance, provideUrlHandlerProvider.get());
    return instance;
  }

  // Same module method the consent-preferences provider calls, but invoked directly with a fresh
  // Context each time.
  private SharedPreferences getNamedSharedPreferences() {
    return ConsentManagementModule_ProvideConsentPreferencesFactory.provideConsentPreferences(consentManagementModule, getContext());
  }

  // Calls the module directly with the stored application instead of using provideContextProvider;
  // both routes end in the same module method.
  private Context getContext() {
    return ApplicationModule_ProvideContextFactory.provideContext(applicationModule, application);
  }

  // Only the shared session is injected, so it holds the same Session as the application and
  // activities.
  private AutoPilot injectAutoPilot(AutoPilot instance) {
    AutoPilot_MembersInjector.injectSession(instance, provideSessionProvider.get());
    return instance;
  }

  private AdMobViewHolder injectAdMobViewHolder(AdMobViewHolder instance) {
    AdMobViewHolder_MembersInjector.injectAdManager(instance, provideAdManagerProvider.get());
    return instance;
  }

  private VideoTracker injectVideoTracker(VideoTracker instance) {
    VideoTracker_MembersInjector.injectTrackingContext(instance, provideTrackingContextProvider.get());
    return instance;
  }

  // Receives the cached URL handler, which is the one the splash activity and content slide
  // fragment also get.
  private TapLinkMovementMethod injectTapLinkMovementMethod(TapLinkMovementMethod instance) {
    TapLinkMovementMethod_MembersInjector.injectUrlHandler(instance, provideUrlHandlerProvider.get());
    return instance;
  }

  // A new dispatcher per call, but every dispatcher reads the same factory providers, so lookups
  // behave the same for all callers; the string-keyed map is empty, so lookup relies only on the
  // class map.
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.<Object>newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Keys are concrete classes, so an instance is matched by its exact class; a subclass not listed
  // here has no entry in this map.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    // Eight entries for eight classes: four activities and four slide fragments, matching the size
    // hint of 8 passed to newMapBuilder; the raw Provider casts let the typed factory providers
    // sit in a map of wildcard factory types.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(8).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider).put(SingleContentActivity.class, (Provider) singleContentActivitySubcomponentFactoryProvider).put(AboutActivity.class, (Provider) aboutActivitySubcomponentFactoryProvider).put(SlideFragment.class, (Provider) slideFragmentSubcomponentFactoryProvider).put(AdSlideFragment.class, (Provider) adSlideFragmentSubcomponentFactoryProvider).put(ContentSlideFragment.class, (Provider) contentSlideFragmentSubcomponentFactoryProvider).put(FinalSlideFragment.class, (Provider) finalSlideFragmentSubcomponentFactoryProvider).build();
  }

  // Each factory rejects a null instance and returns a fresh subcomponent per call, so
  // per-activity and per-fragment objects are not shared across instances.
  private final class SplashActivitySubcomponentFactory implements SplashActivitySubcomponent.Factory {
    @Override
    public SplashActivitySubcomponent create(SplashActivity instance) {
      Preconditions.checkNotNull(instance);
      // Splash and About are the two subcomponents that get their own consent module, since they
      // need a ConsentLauncher bound to the activity.
      return new SplashActivitySubcomponentImpl(new SplashActivityConsentManagementModule(), instance);
    }
  }

  private final class MainActivitySubcomponentFactory implements MainActivitySubcomponent.Factory {
    @Override
    public MainActivitySubcomponent create(MainActivity instance) {
      Preconditions.checkNotNull(instance);
      return new MainActivitySubcomponentImpl(instance);
    }
  }

  private final class SingleContentActivitySubcomponentFactory implements SingleContentActivitySubcomponent.Factory {
    @Override
    public SingleContentActivitySubcomponent create(SingleContentActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SingleContentActivitySubcomponentImpl(instance);
    }
  }

  private final class AboutActivitySubcomponentFactory implements AboutActivitySubcomponent.Factory {
    @Override
    public AboutActivitySubcomponent create(AboutActivity instance) {
      Preconditions.checkNotNull(instance);
      return new AboutActivitySubcomponentImpl(new AboutActivityConsentManagementModule(), instance);
    }
  }

  private final class SlideFragmentSubcomponentFactory implements SlideFragmentSubcomponent.Factory {
    @Override
    public SlideFragmentSubcomponent create(SlideFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SlideFragmentSubcomponentImpl(instance);
    }
  }

  private final class AdSlideFragmentSubcomponentFactory implements AdSlideFragmentSubcomponent.Factory {
    @Override
    public AdSlideFragmentSubcomponent create(AdSlideFragment instance) {
      Preconditions.checkNotNull(instance);
      return new AdSlideFragmentSubcomponentImpl(instance);
    }
  }

  private final class ContentSlideFragmentSubcomponentFactory implements ContentSlideFragmentSubcomponent.Factory {
    @Override
    public ContentSlideFragmentSubcomponent create(ContentSlideFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ContentSlideFragmentSubcomponentImpl(instance);
    }
  }

  private final class FinalSlideFragmentSubcomponentFactory implements FinalSlideFragmentSubcomponent.Factory {
    @Override
    public FinalSlideFragmentSubcomponent create(FinalSlideFragment instance) {
      Preconditions.checkNotNull(instance);
      return new FinalSlideFragmentSubcomponentImpl(instance);
    }
  }

  // Keeps the activity it was created for, because getConsentManagement builds the launcher from
  // that stored instance, not from the argument passed to inject.
  private final class SplashActivitySubcomponentImpl implements SplashActivitySubcomponent {
    private final SplashActivityConsentManagementModule splashActivityConsentManagementModule;

    private final SplashActivity splashActivity;

    private SplashActivitySubcomponentImpl(
        SplashActivityConsentManagementModule splashActivityConsentManagementModuleParam,
        SplashActivity splashActivityParam) {
      this.splashActivity = splashActivityParam;
      this.splashActivityConsentManagementModule = splashActivityConsentManagementModuleParam;
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      injectSplashActivity(splashActivity);
    }

    /**
     * Order runs from base class to subclass: the Android injector first, then the BaseActivity
     * consent receiver, then the splash activity's own fields.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      // Lets the activity in turn inject its own fragments through the same class map.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      // Every activity injector makes its own receiver here via getConsentManagementEventReceiver.
      BaseActivity_MembersInjector.injectConsentManagementEventReceiver(instance, getConsentManagementEventReceiver());
      SplashActivity_MembersInjector.injectMobileAPI(instance, provideMobileApiProvider.get());
      SplashActivity_MembersInjector.injectSession(instance, provideSessionProvider.get());
      // Realm comes straight from the module on each injection, not from the
      // provideMainRealmProvider field.
      SplashActivity_MembersInjector.injectRealm(instance, PersistenceModule_ProvideMainRealmFactory.provideMainRealm(persistenceModule));
      SplashActivity_MembersInjector.injectUrlHandler(instance, provideUrlHandlerProvider.get());
      // A new launcher is built on each injection from the stored activity and the
      // per-subcomponent consent module.
      SplashActivity_MembersInjector.injectConsentManagement(instance, getConsentManagement());
      return instance;
    }

    /**
     * The stored splashActivity is used here; it is the instance handed to the factory's create.
     */
    private ConsentLauncher getConsentManagement() {
      return SplashActivityConsentManagementModule_ProvideConsentManagementFactory.provideConsentManagement(splashActivityConsentManagementModule, splashActivity);
    }
  }

  private final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
    private MainActivitySubcomponentImpl(MainActivity instance) {
    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    /**
     * Same base-class steps as the other activities, then a directly obtained main Realm and the
     * shared session.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectConsentManagementEventReceiver(instance, getConsentManagementEventReceiver());
      MainActivity_MembersInjector.injectRealm(instance, PersistenceModule_ProvideMainRealmFactory.provideMainRealm(persistenceModule));
      MainActivity_MembersInjector.injectSession(instance, provideSessionProvider.get());
      return instance;
    }
  }

  private final class SingleContentActivitySubcomponentImpl implements SingleContentActivitySubcomponent {
    private SingleContentActivitySubcomponentImpl(SingleContentActivity instance) {
    }

    @Override
    public void inject(SingleContentActivity singleContentActivity) {
      injectSingleContentActivity(singleContentActivity);
    }

    /**
     * Receives the shared mobile API and a temp Realm taken directly from the module, not the main
     * Realm used by the splash and main activities.
     */
    private SingleContentActivity injectSingleContentActivity(SingleContentActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectConsentManagementEventReceiver(instance, getConsentManagementEventReceiver());
      SingleContentActivity_MembersInjector.injectMobileAPI(instance, provideMobileApiProvider.get());
      SingleContentActivity_MembersInjector.injectInMemoryRealm(instance, PersistenceModule_ProvideTempRealmFactory.provideTempRealm(persistenceModule));
      return instance;
    }
  }

  // Mirrors the splash subcomponent: the stored activity is needed to build its consent launcher.
  private final class AboutActivitySubcomponentImpl implements AboutActivitySubcomponent {
    private final AboutActivityConsentManagementModule aboutActivityConsentManagementModule;

    private final AboutActivity aboutActivity;

    private AboutActivitySubcomponentImpl(
        AboutActivityConsentManagementModule aboutActivityConsentManagementModuleParam,
        AboutActivity aboutActivityParam) {
      this.aboutActivity = aboutActivityParam;
      this.aboutActivityConsentManagementModule = aboutActivityConsentManagementModuleParam;
    }

    @Override
    public void inject(AboutActivity aboutActivity) {
      injectAboutActivity(aboutActivity);
    }

    /**
     * Only the base-class fields and the consent launcher are injected; no session, Realm or API.
     */
    private AboutActivity injectAboutActivity(AboutActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectConsentManagementEventReceiver(instance, getConsentManagementEventReceiver());
      AboutActivity_MembersInjector.injectConsentManagement(instance, getConsentManagement());
      return instance;
    }

    /**
     * Built fresh on each call from the About-specific module and the activity captured at
     * creation.
     */
    private ConsentLauncher getConsentManagement() {
      return AboutActivityConsentManagementModule_ProvideConsentManagementFactory.provideConsentManagement(aboutActivityConsentManagementModule, aboutActivity);
    }
  }

  private final class SlideFragmentSubcomponentImpl implements SlideFragmentSubcomponent {
    private SlideFragmentSubcomponentImpl(SlideFragment instance) {
    }

    @Override
    public void inject(SlideFragment slideFragment) {
      injectSlideFragment(slideFragment);
    }

    /**
     * Fragment injectors share a prefix: the Android injector, then the SlideFragment session and
     * tracking context, then each subclass's own fields.
     */
    private SlideFragment injectSlideFragment(SlideFragment instance) {
      dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      // Fragments get the same cached session and tracking objects as the application and
      // activities.
      SlideFragment_MembersInjector.injectSession(instance, provideSessionProvider.get());
      SlideFragment_MembersInjector.injectTrackingContext(instance, provideTrackingContextProvider.get());
      return instance;
    }
  }

  private final class AdSlideFragmentSubcomponentImpl implements AdSlideFragmentSubcomponent {
    private AdSlideFragmentSubcomponentImpl(AdSlideFragment instance) {
    }

    @Override
    public void inject(AdSlideFragment adSlideFragment) {
      injectAdSlideFragment(adSlideFragment);
    }

    /**
     * AdSlideFragment's members include SlideFragment's, so the base injector runs first, then the
     * ad manager is added.
     */
    private AdSlideFragment injectAdSlideFragment(AdSlideFragment instance) {
      dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      SlideFragment_MembersInjector.injectSession(instance, provideSessionProvider.get());
      SlideFragment_MembersInjector.injectTrackingContext(instance, provideTrackingContextProvider.get());
      // Same single ad manager instance that the application and AdMobViewHolder receive.
      AdSlideFragment_MembersInjector.injectAdManager(instance, provideAdManagerProvider.get());
      return instance;
    }
  }

  private final class ContentSlideFragmentSubcomponentImpl implements ContentSlideFragmentSubcomponent {
    private ContentSlideFragmentSubcomponentImpl(ContentSlideFragment instance) {
    }

    @Override
    public void inject(ContentSlideFragment contentSlideFragment) {
      injectContentSlideFragment(contentSlideFragment);
    }

    /**
     * Gets both Realms, each from a direct module call, plus the shared URL handler.
     */
    private ContentSlideFragment injectContentSlideFragment(ContentSlideFragment instance) {
      dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      SlideFragment_MembersInjector.injectSession(instance, provideSessionProvider.get());
      SlideFragment_MembersInjector.injectTrackingContext(instance, provideTrackingContextProvider.get());
      ContentSlideFragment_MembersInjector.injectMainRealm(instance, PersistenceModule_ProvideMainRealmFactory.provideMainRealm(persistenceModule));
      ContentSlideFragment_MembersInjector.injectInMemoryRealm(instance, PersistenceModule_ProvideTempRealmFactory.provideTempRealm(persistenceModule));
      ContentSlideFragment_MembersInjector.injectUrlHandler(instance, provideUrlHandlerProvider.get());
      return instance;
    }
  }

  private final class FinalSlideFragmentSubcomponentImpl implements FinalSlideFragmentSubcomponent {
    private FinalSlideFragmentSubcomponentImpl(FinalSlideFragment instance) {
    }

    @Override
    public void inject(FinalSlideFragment finalSlideFragment) {
      injectFinalSlideFragment(finalSlideFragment);
    }

    /**
     * Gets the base fragment fields and a main Realm taken directly from the module.
     */
    private FinalSlideFragment injectFinalSlideFragment(FinalSlideFragment instance) {
      dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      SlideFragment_MembersInjector.injectSession(instance, provideSessionProvider.get());
      SlideFragment_MembersInjector.injectTrackingContext(instance, provideTrackingContextProvider.get());
      FinalSlideFragment_MembersInjector.injectRealm(instance, PersistenceModule_ProvideMainRealmFactory.provideMainRealm(persistenceModule));
      return instance;
    }
  }

  // Only persistence module and application can be supplied; every other module is created with
  // its no-argument constructor in build.
  private static final class Builder implements ApplicationComponent.Builder {
    private PersistenceModule persistenceModule;

    private Application application;

    /**
     * A null argument fails at once with a NullPointerException from checkNotNull, not later in
     * build.
     */
    @Override
    public Builder persistenceModule(PersistenceModule persistenceModuleParam) {
      this.persistenceModule = Preconditions.checkNotNull(persistenceModuleParam);
      return this;
    }

    @Override
    public Builder application(Application applicationParam) {
      this.application = Preconditions.checkNotNull(applicationParam);
      return this;
    }

    /**
     * Both inputs are required; if either setter was skipped, checkBuilderRequirement throws an
     * IllegalStateException naming the missing type before any wiring happens.
     */
    @Override
    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(persistenceModule, PersistenceModule.class);
      // Arguments follow the constructor's parameter order; the six modules created here carry no
      // caller state.
      return new DaggerApplicationComponent(new AdsModule(), new ApplicationModule(), new ConsentManagementModule(), new MobileAPIModule(), persistenceModule, new SessionModule(), new TrackingModule(), new UrlHandlerModule(), application);
    }
  }
}
