package com.fenvarix.panicosalon.refer;

import com.fenvarix.panicosalon.TitledActivity;

public class ReferMain extends TitledActivity {
}
