package com.ixtenix.engine.speechrecognition

/**
 * The speech recognition that MainActivity hands the engine (getSpeechRecognition()); no caller in
 * the app uses a member of it.
 */
interface SpeechRecognitionBinding
