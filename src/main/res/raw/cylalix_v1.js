// Stand-in for the Open Measurement SDK service script (the SDK ships the real one); the OM SDK stand-in in stubs/ keeps it on the session context.
