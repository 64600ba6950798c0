// Stand-in for play-enhancer's annotation of this name.
package play.core.enhancers; public @interface PropertiesEnhancer$GeneratedGetAccessor {}
