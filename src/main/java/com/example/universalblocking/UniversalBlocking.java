/*
 * Runs once when Fabric initialises the mod. It wires up config, blocking rules, creative-tab
 * filtering and commands in that order, then adds the /ubr reload command. MOD_ID and LOGGER are
 * shared with the other classes for the config file name and for logging.
 */
package com.example.universalblocking;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UniversalBlocking implements ModInitializer {
	public static final String MOD_ID = "universalblocking";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Universal Blocking mod initialized for Fabric 1.21.1!");

		// 加载配置
		Config.loadConfig();

		// 初始化封禁系统
		Blockings.init();

		// 初始化创造模式物品栏处理器
		CreativeTabHandler.init();

		// 注册命令
		CommandHandler.registerCommands();

		// 注册 /ubr 命令
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			// /ubr runs the same two steps in the same order as Config.checkAndReloadConfig,
			// loadConfig then Blockings.reloadConfig, but without the time or modification check.
			dispatcher.register(class_2170.method_9247("ubr")
					.requires(source -> source.method_9259(2))  // OP 权限
					.executes(context -> {
						try {
							Config.loadConfig();
							Blockings.reloadConfig();
							context.getSource().method_45068(
								class_2561.method_43470("✅ Config reloaded!")
									.method_27694(style -> style.method_36139(0x55FF55))
							);
							return 1;
						} catch (Exception e) {
							// Shows the exception text to the caller and returns 0 as the command
							// result.
							context.getSource().method_9213(
								class_2561.method_43470("❌ Failed: " + e.getMessage())
									.method_27694(style -> style.method_36139(0xFF5555))
							);
							return 0;
						}
					}));
		});
	}
}
