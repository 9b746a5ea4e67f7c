// Part of the stand-in for the agent platform: an agent that matches input against a data source.
package com.miretra.library.datasource;

import com.miretra.core.kernel.Agent;

public class DataSourceAgent extends Agent {
    private String dataSourceName;
    private String configFile;
    private String matchType;

    public DataSourceAgent(String name,
			   String domainName,
			   String adataSourceName,
			   String aconfigFile,
			   String amatchType) {
	super(name, domainName);
	dataSourceName = adataSourceName;
	configFile = aconfigFile;
	matchType = amatchType;
    }

    public String getDataSourceName() {
	return dataSourceName;
    }

    public String getConfigFile() {
	return configFile;
    }

    /**
     * Returns the match's name, such as Exact.
     */
    public String getMatchType() {
	return matchType;
    }
}
